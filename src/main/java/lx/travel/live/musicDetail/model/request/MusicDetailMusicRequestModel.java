/*
 * Request body carrying the video id for a music-detail music query.
 */
package lx.travel.live.musicDetail.model.request;

public class MusicDetailMusicRequestModel{

    public int videoId;

}
