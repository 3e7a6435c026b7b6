// Stand-in for the Meishe (Meicam) video SDK class NvsTrack: clips laid end to end, with a volume.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack {
    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<NvsClip>();
    private float leftGain = 1f;
    private float rightGain = 1f;

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    public int getClipCount() {
        return clips.size();
    }

    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        leftGain = leftVolumeGain;
        rightGain = rightVolumeGain;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(leftGain, rightGain);
    }

    /** Places the clips one after another from time 0. */
    void relayout() {
        long t = 0;
        for (NvsClip clip : clips) {
            clip.inPoint = t;
            t += clip.timelineLength();
            clip.outPoint = t;
        }
    }
}
