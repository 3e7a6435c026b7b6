// Stand-in for the Meishe (Meicam) video SDK class NvsAudioClip: a piece of a music or sound file on an audio track.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {

    NvsAudioClip(NvsTrack track, String filePath, long fileDuration, long trimIn, long trimOut) {
        super(track, filePath, fileDuration, trimIn, trimOut);
    }
}
