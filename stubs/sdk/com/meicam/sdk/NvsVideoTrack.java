// Stand-in for the Meishe (Meicam) video SDK class NvsVideoTrack: the video clips of a timeline.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack extends NvsTrack {

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /**
     * Adds the whole file at the end of the track. Returns null when the file does not exist.
     */
    public NvsVideoClip appendClip(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        NvsVideoClip clip = new NvsVideoClip(this, filePath, NvsStreamingContext.probeDuration(filePath));
        clips.add(clip);
        relayout();
        return clip;
    }

    public NvsVideoClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? (NvsVideoClip) clips.get(index) : null;
    }

    /**
     * Cuts the timeline span [startTime, endTime) out of the track. A clip that straddles the
     * span keeps its parts outside it. Without keepSpace the rest closes up.
     */
    public boolean removeRange(long startTime, long endTime, boolean keepSpace) {
        if (endTime <= startTime) {
            return false;
        }
        List<NvsClip> kept = new ArrayList<NvsClip>();
        for (NvsClip c : clips) {
            NvsVideoClip clip = (NvsVideoClip) c;
            if (clip.outPoint <= startTime || clip.inPoint >= endTime) {
                kept.add(clip);
                continue;
            }
            if (clip.inPoint < startTime) {
                kept.add(part(clip, clip.inPoint, startTime));
            }
            if (clip.outPoint > endTime) {
                kept.add(part(clip, endTime, clip.outPoint));
            }
        }
        clips.clear();
        clips.addAll(kept);
        relayout();
        return true;
    }

    private NvsVideoClip part(NvsVideoClip clip, long from, long to) {
        NvsVideoClip p = new NvsVideoClip(this, clip.filePath, clip.fileDuration);
        p.speed = clip.speed;
        p.trimIn = clip.trimIn + (long) ((from - clip.inPoint) * clip.speed);
        p.trimOut = clip.trimIn + (long) ((to - clip.inPoint) * clip.speed);
        p.setExtraVideoRotation(clip.getExtraVideoRotation());
        return p;
    }

    /** The clip that plays at timeline time t, or null past the end. */
    NvsVideoClip clipAt(long t) {
        for (NvsClip clip : clips) {
            if (t >= clip.inPoint && t < clip.outPoint) {
                return (NvsVideoClip) clip;
            }
        }
        return clips.isEmpty() ? null : (NvsVideoClip) clips.get(clips.size() - 1);
    }
}
