// Stand-in for the Meishe (Meicam) video SDK class NvsAudioTrack: the music clips of a timeline.
package com.meicam.sdk;

import java.io.File;

public class NvsAudioTrack extends NvsTrack {

    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /**
     * Adds the part [trimIn, trimOut) of the file at the end of the track. Returns null when the
     * file does not exist.
     */
    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        long fileDuration = NvsStreamingContext.probeDuration(filePath);
        if (fileDuration > 0) {
            trimOut = Math.min(trimOut, fileDuration);
        }
        if (trimOut <= trimIn) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(this, filePath, fileDuration, trimIn, trimOut);
        clips.add(clip);
        relayout();
        return clip;
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsAudioClip) clips.get(index) : null;
    }
}
