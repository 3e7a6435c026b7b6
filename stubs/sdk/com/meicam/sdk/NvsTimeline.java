// Stand-in for the Meishe (Meicam) video SDK class NvsTimeline: an edit of video and audio tracks with captions, stickers, effects and a watermark.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    final NvsStreamingContext context;
    final NvsVideoResolution videoRes;
    final NvsRational fps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<NvsVideoTrack>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<NvsAudioTrack>();
    final List<NvsTimelineCaption> captions = new ArrayList<NvsTimelineCaption>();
    final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<NvsTimelineAnimatedSticker>();
    final List<NvsTimelineVideoFx> videoFxs = new ArrayList<NvsTimelineVideoFx>();
    String watermarkPath;
    long position;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.context = context;
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(track);
        return track;
    }

    public boolean removeAudioTrack(int index) {
        if (index < 0 || index >= audioTracks.size()) {
            return false;
        }
        audioTracks.remove(index);
        return true;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public boolean removeVideoTrack(int index) {
        if (index < 0 || index >= videoTracks.size()) {
            return false;
        }
        videoTracks.remove(index);
        return true;
    }

    /** The length of the longest video track in microseconds. */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public boolean addWatermark(String watermarkFilePath, int displayWidth, int displayHeight, float opacity,
                                int position, int marginX, int marginY) {
        // This stub keeps only the path and ignores size, opacity, position and margins. Frame
        // grabs and compiles here never draw the watermark, unlike the real SDK, which overlays
        // it.
        watermarkPath = watermarkFilePath;
        return true;
    }

    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (captionStylePackageId != null && !context.getAssetPackageManager().isInstalled(captionStylePackageId)) {
            return null;
        }
        // Captions, stickers and effects are only recorded on this timeline; nothing in this stub
        // draws them into grabbed frames or compiled output.
        NvsTimelineCaption caption = new NvsTimelineCaption(text, inPoint, inPoint + duration);
        captions.add(caption);
        return caption;
    }

    /** Returns null unless the sticker package is installed. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        if (!context.getAssetPackageManager().isInstalled(animatedStickerPackageId)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(animatedStickerPackageId, inPoint, inPoint + duration);
        stickers.add(sticker);
        return sticker;
    }

    /** Returns null unless the effect package is installed. */
    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String videoFxPackageId) {
        if (!context.getAssetPackageManager().isInstalled(videoFxPackageId)) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(videoFxPackageId, inPoint, inPoint + duration);
        videoFxs.add(fx);
        return fx;
    }

    public void deleteWatermark() {
        watermarkPath = null;
    }

    public NvsTimelineCaption getFirstCaption() {
        return captions.isEmpty() ? null : captions.get(0);
    }

    /** Removes the caption and returns the one after it, or null. */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        return removeAndNext(captions, caption);
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    /** Removes the sticker and returns the one after it, or null. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return removeAndNext(stickers, sticker);
    }

    public NvsTimelineVideoFx getFirstTimelineVideoFx() {
        return videoFxs.isEmpty() ? null : videoFxs.get(0);
    }

    /** Removes the effect and returns the one after it, or null. */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        return removeAndNext(videoFxs, videoFx);
    }

    private static <T> T removeAndNext(List<T> list, T item) {
        int index = list.indexOf(item);
        if (index < 0) {
            return null;
        }
        list.remove(index);
        return index < list.size() ? list.get(index) : null;
    }

    /** The clip of the first video track that plays at time t, or null. */
    NvsVideoClip videoClipAt(long t) {
        return videoTracks.isEmpty() ? null : videoTracks.get(0).clipAt(t);
    }
}
