// Stand-in for the Meishe (Meicam) video SDK class NvsVideoClip: a video file piece with speed, rotation and reverse play.
package com.meicam.sdk;

public class NvsVideoClip extends NvsClip {
    private int extraRotation;
    private boolean playInReverse;

    NvsVideoClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration, 0, fileDuration);
    }

    public void changeSpeed(double newSpeed) {
        if (newSpeed > 0) {
            speed = newSpeed;
            track.relayout();
        }
    }

    /** Extra rotation in quarter turns clockwise (0 to 3). */
    public void setExtraVideoRotation(int rotation) {
        extraRotation = rotation & 3;
    }

    public int getExtraVideoRotation() {
        return extraRotation;
    }

    public void setPlayInReverse(boolean reverse) {
        playInReverse = reverse;
    }

    @Override
    long fileTimeAt(long t) {
        long forward = super.fileTimeAt(t);
        return playInReverse ? trimOut - (forward - trimIn) : forward;
    }
}
