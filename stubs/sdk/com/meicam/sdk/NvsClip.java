// Stand-in for the Meishe (Meicam) video SDK class NvsClip: a piece of a media file placed on a track.
package com.meicam.sdk;

public class NvsClip {
    final NvsTrack track;
    final String filePath;
    /** Length of the whole file in microseconds, 0 when unknown. */
    final long fileDuration;
    long trimIn;
    long trimOut;
    long inPoint;
    long outPoint;
    double speed = 1.0;

    NvsClip(NvsTrack track, String filePath, long fileDuration, long trimIn, long trimOut) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /**
     * Moves the start inside the file, keeping it before the trim out. Returns the new trim in.
     */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        trimIn = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        track.relayout();
        return trimIn;
    }

    /**
     * Moves the end inside the file, keeping it after the trim in and within the file. Returns
     * the new trim out.
     */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long out = Math.max(newTrimOut, trimIn + 1);
        if (fileDuration > 0) {
            out = Math.min(out, fileDuration);
        }
        trimOut = out;
        track.relayout();
        return trimOut;
    }

    /** Timeline length of the clip: the trimmed part played at its speed. */
    long timelineLength() {
        return (long) ((trimOut - trimIn) / speed);
    }

    /** The file position shown at timeline time t. */
    long fileTimeAt(long t) {
        return trimIn + (long) ((t - inPoint) * speed);
    }
}
