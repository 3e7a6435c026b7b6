/*
 * Bundles a discover detail, a source location string and a music model into one Serializable
 * object. Writing it with Java serialization only succeeds if the DiscoverDetaiModel and
 * MusicModel it holds are serializable too.
 */
package lx.travel.live.shortvideo.model.response;

import java.io.Serializable;

import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.model.video.MusicModel;

public class ShortVideoIntentModel implements Serializable {
    private DiscoverDetaiModel discoverDetaiModel;
    private String fromLocation;
    private MusicModel musicModel;

    public DiscoverDetaiModel getDiscoverDetaiModel() {
        return discoverDetaiModel;
    }

    public void setDiscoverDetaiModel(DiscoverDetaiModel discoverDetaiModel) {
        this.discoverDetaiModel = discoverDetaiModel;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public MusicModel getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }
}
