// Stand-in for the Meishe (Meicam) video SDK class NvsAVFileInfo: what a media file holds.
package com.meicam.sdk;

public class NvsAVFileInfo {
    private final int videoStreamCount;
    private final int rotation;

    NvsAVFileInfo(int videoStreamCount, int rotation) {
        this.videoStreamCount = videoStreamCount;
        this.rotation = rotation;
    }

    public int getVideoStreamCount() {
        return videoStreamCount;
    }

    /**
     * Rotation of the stream in quarter turns (0 to 3).
     */
    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex < videoStreamCount ? rotation : 0;
    }
}
