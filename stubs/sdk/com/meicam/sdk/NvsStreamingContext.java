// Stand-in for the Meishe (Meicam) video SDK class NvsStreamingContext: the engine that plays, captures and compiles timelines. No native renderer: frames come from MediaMetadataRetriever, a recording is a file with its length, and compiling copies the first clip's file.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NvsStreamingContext {

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CaptureRecordingStartedCallback {
        void onCaptureRecordingStarted(int captureDeviceIndex);
    }

    public static class SdkVersion {
        public int majorVersion;
        public int minorVersion;
        public int revisionNumber;
    }

    // Engine states: 0 stopped, 1 capture preview, 2 capture recording, 3 playback, 4 seeking, 5 compile.
    private static final int STATE_STOPPED = 0;
    private static final int STATE_CAPTURE_PREVIEW = 1;
    private static final int STATE_CAPTURE_RECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    private static final int STATE_COMPILE = 5;

    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;

    /** Playback and compile advance in steps of one 25 fps frame. */
    private static final long FRAME_US = 40000;

    /** Length in microseconds of the files this engine wrote (recordings, compiled output). */
    private static final Map<String, Long> writtenDurations = new HashMap<String, Long>();

    private static NvsStreamingContext instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private final List<NvsCaptureVideoFx> captureFxs = new ArrayList<NvsCaptureVideoFx>();
    private int state = STATE_STOPPED;
    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private CaptureRecordingStartedCallback recordingStartedCallback;
    private NvsLiveWindow timelineWindow;
    private NvsTimeline windowTimeline;
    /** The timeline being played or compiled. */
    private NvsTimeline busyTimeline;
    private NvsLiveWindow captureWindow;
    private int captureDevice = -1;
    private boolean flashOn;
    private String recordingPath;
    private long recordingStartMs;
    private Hashtable<String, Object> compileConfigurations;
    private float bitrateMultiplier = 1f;
    private Runnable task;

    private NvsStreamingContext(Context context) {
        this.appContext = context.getApplicationContext();
        this.assetPackageManager = new NvsAssetPackageManager(this);
    }

    /**
     * Starts the engine once per process. As with the vendor engine, a licence that does not
     * verify (the file is absent, and this stand-in can verify none) leaves the engine running
     * unlicensed: it works, and marks every picture it renders.
     */
    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        if (instance == null) {
            instance = new NvsStreamingContext(context);
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static synchronized void close() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    /**
     * This stub always reports version 1.0.0 (minor and revision left at 0), whatever version the
     * real SDK would report.
     */
    public SdkVersion getSdkVersion() {
        SdkVersion version = new SdkVersion();
        version.majorVersion = 1;
        return version;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public int getStreamingEngineState() {
        return state;
    }

    // ---- timelines ----

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0) {
            return null;
        }
        return new NvsTimeline(this, videoEditRes, videoFps, audioEditRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == windowTimeline) {
            stop();
            windowTimeline = null;
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        windowTimeline = timeline;
        timelineWindow = liveWindow;
        return true;
    }

    /**
     * In this stub videoSizeMode and flags are ignored, and the seek completes at once on the
     * calling thread.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        stop();
        timeline.position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        if (timeline == windowTimeline && timelineWindow != null) {
            timelineWindow.showFrame(grabImageFromTimeline(timeline, timeline.position, null));
        }
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    /**
     * Plays [startTime, endTime) in frame steps on the main thread, reporting each position; an
     * endTime below 0 means the end of the timeline.
     */
    public boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        // This stub ignores videoSizeMode and flags and renders no picture or sound. The real
        // engine plays the timeline, while here only timeline.position moves on by 40 ms timer
        // steps until it reaches end.
        if (timeline == null) {
            return false;
        }
        stop();
        final long end = endTime < 0 ? timeline.getDuration() : Math.min(endTime, timeline.getDuration());
        timeline.position = Math.max(0, startTime);
        busyTimeline = timeline;
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        if (preload && playbackCallback != null) {
            playbackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        task = new Runnable() {
            @Override
            public void run() {
                timeline.position += FRAME_US;
                if (timeline.position >= end) {
                    timeline.position = end;
                    state = STATE_STOPPED;
                    task = null;
                    if (playbackCallback != null) {
                        playbackCallback.onPlaybackEOF(timeline);
                    }
                    return;
                }
                if (playbackCallback2 != null) {
                    playbackCallback2.onPlaybackTimelinePosition(timeline, timeline.position);
                }
                handler.postDelayed(this, FRAME_US / 1000);
            }
        };
        handler.postDelayed(task, FRAME_US / 1000);
        return true;
    }

    /** Stops playback, recording, preview or compiling, telling the callback that was waiting. */
    public void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
        int old = state;
        if (old == STATE_CAPTURE_RECORDING) {
            stopRecording();
        }
        state = STATE_STOPPED;
        if (old == STREAMING_ENGINE_STATE_PLAYBACK && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(busyTimeline);
        } else if (old == STATE_COMPILE && compileCallback != null) {
            compileCallback.onCompileFailed(busyTimeline);
        }
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    /**
     * The frame of the first video track at timestamp, at the timeline's size. A frame the file
     * cannot give is black. The unlicensed engine marks it.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        // Only the first video track's clip goes into this picture. Captions, stickers, timeline
        // effects, the watermark and the other tracks, which the real engine composites, are left
        // out. The frame is the file's nearest sync frame rather than the exact one.
        if (timeline == null) {
            return null;
        }
        int w = timeline.videoRes.imageWidth;
        int h = timeline.videoRes.imageHeight;
        if (proxyScale != null && proxyScale.num > 0 && proxyScale.den > 0) {
            w = w * proxyScale.num / proxyScale.den;
            h = h * proxyScale.num / proxyScale.den;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        NvsVideoClip clip = timeline.videoClipAt(timestamp);
        Bitmap frame = clip == null ? null : probeFrame(clip.getFilePath(), clip.fileTimeAt(timestamp));
        if (frame != null) {
            Matrix m = new Matrix();
            m.postRotate(90 * clip.getExtraVideoRotation(), frame.getWidth() / 2f, frame.getHeight() / 2f);
            boolean turned = (clip.getExtraVideoRotation() & 1) == 1;
            float fw = turned ? frame.getHeight() : frame.getWidth();
            float fh = turned ? frame.getWidth() : frame.getHeight();
            float scale = Math.min(w / fw, h / fh);
            m.postTranslate((fw - frame.getWidth()) / 2f, (fh - frame.getHeight()) / 2f);
            m.postScale(scale, scale);
            m.postTranslate((w - fw * scale) / 2f, (h - fh * scale) / 2f);
            canvas.drawBitmap(frame, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mark.setColor(0x80FFFFFF);
        mark.setTextSize(h / 32f);
        canvas.drawText("UNLICENSED", w / 32f, h - h / 32f, mark);
        return out;
    }

    // ---- compile ----

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    /**
     * Stored but never read by compileTimeline in this stub, whereas the real engine applies these
     * settings when encoding.
     */
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    /**
     * Stored but never read in this stub; the real engine scales the output bitrate by it.
     */
    public void setCompileVideoBitrateMultiplier(float multiplier) {
        bitrateMultiplier = multiplier;
    }

    /**
     * Writes [startTime, endTime) of the timeline to outputFilePath: progress goes out frame by
     * frame, then the first clip's file is copied there (there is no encoder) and the file is
     * reported finished, or failed when there is nothing to copy or it cannot be written.
     */
    public boolean compileTimeline(final NvsTimeline timeline, final long startTime, final long endTime,
                                   final String outputFilePath, int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // This stub ignores videoResolutionGrade, videoBitrateGrade and flags and encodes nothing.
        // The output is the first clip's whole file copied byte for byte, so its content and true
        // length do not follow the requested range. Only probeDuration in this engine reports
        // endTime - startTime for it.
        if (timeline == null || outputFilePath == null || endTime <= startTime) {
            return false;
        }
        stop();
        busyTimeline = timeline;
        state = STATE_COMPILE;
        task = new Runnable() {
            long done = startTime;

            @Override
            public void run() {
                done = Math.min(endTime, done + FRAME_US * 25);
                if (compileCallback != null) {
                    compileCallback.onCompileProgress(timeline, (int) (100 * (done - startTime) / (endTime - startTime)));
                }
                if (done < endTime) {
                    handler.postDelayed(this, FRAME_US / 1000);
                    return;
                }
                task = null;
                state = STATE_STOPPED;
                NvsVideoClip first = timeline.videoClipAt(startTime);
                boolean ok = first != null && copy(first.getFilePath(), outputFilePath);
                if (ok) {
                    writtenDurations.put(outputFilePath, endTime - startTime);
                }
                if (compileCallback != null) {
                    if (ok) {
                        compileCallback.onCompileFinished(timeline);
                    } else {
                        compileCallback.onCompileFailed(timeline);
                    }
                }
            }
        };
        handler.postDelayed(task, FRAME_US / 1000);
        return true;
    }

    private static boolean copy(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- capture ----

    /** The cameras the device reports. */
    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        captureWindow = liveWindow;
        return liveWindow != null;
    }

    public boolean startCapturePreview(int captureDeviceIndex, int videoResolutionGrade, int fps, NvsRational aspectRatio) {
        // This stub opens no camera and ignores videoResolutionGrade, fps and aspectRatio. The
        // live window gets null rather than the camera picture the real engine streams.
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        stop();
        captureDevice = captureDeviceIndex;
        state = STATE_CAPTURE_PREVIEW;
        if (captureWindow != null) {
            captureWindow.showFrame(null);
        }
        return true;
    }

    /**
     * Records from the running preview into videoFilePath. The stand-in camera gives no
     * pictures: the file is created empty, and stopRecording writes it as an MP4 container
     * without tracks that holds the recorded length.
     */
    public boolean startRecording(String videoFilePath) {
        if (state != STATE_CAPTURE_PREVIEW || videoFilePath == null) {
            return false;
        }
        File file = new File(videoFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return false;
        }
        recordingPath = videoFilePath;
        recordingStartMs = SystemClock.uptimeMillis();
        state = STATE_CAPTURE_RECORDING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_CAPTURE_RECORDING && recordingStartedCallback != null) {
                    recordingStartedCallback.onCaptureRecordingStarted(captureDevice);
                }
            }
        });
        return true;
    }

    public void stopRecording() {
        if (state != STATE_CAPTURE_RECORDING) {
            return;
        }
        long ms = SystemClock.uptimeMillis() - recordingStartMs;
        writtenDurations.put(recordingPath, ms * 1000);
        writeContainer(recordingPath, ms);
        recordingPath = null;
        state = STATE_CAPTURE_PREVIEW;
    }

    /** An "ftyp" box and a "moov" box holding only the movie header (time scale 1000, length ms). */
    private static void writeContainer(String path, long ms) {
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version, flags
            out.writeInt(0); // created
            out.writeInt(0); // modified
            out.writeInt(1000);
            out.writeInt((int) ms);
            out.writeInt(0x10000); // rate 1.0
            out.writeShort(0x100); // volume 1.0
            out.write(new byte[10]);
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(1); // next track id
        } catch (IOException e) {
            // the length stays known to the engine; the file stays empty
        }
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
        recordingStartedCallback = callback;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void toggleFlash(boolean on) {
        // This stub only records the flag, while the real engine switches the camera's light.
        flashOn = on;
    }

    // ---- capture effects ----

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        // This stub only keeps capture effects in a list; they never change any picture, unlike
        // the real engine's capture effects.
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx("Beauty");
        captureFxs.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int index) {
        return index >= 0 && index < captureFxs.size() ? captureFxs.get(index) : null;
    }

    /**
     * Inserts the built-in effect at index, or at the end when the list is shorter; null for a
     * name the engine does not hold.
     */
    public NvsCaptureVideoFx insertBuiltinCaptureVideoFx(String videoFxName, int index) {
        if (!BUILTIN_CAPTURE_FX.contains(videoFxName)) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(videoFxName);
        captureFxs.add(Math.max(0, Math.min(index, captureFxs.size())), fx);
        return fx;
    }

    public boolean removeCaptureVideoFx(int index) {
        if (index < 0 || index >= captureFxs.size()) {
            return false;
        }
        captureFxs.remove(index);
        return true;
    }

    /** The built-in capture effects: ten colour filters, then face tracking. */
    private static final List<String> BUILTIN_CAPTURE_FX = Arrays.asList("Light", "Girl", "Sharp", "Lace",
            "Fashion", "Vitality", "Naughty", "Mint", "White", "Fresh", "Face Effect");

    public List<String> getAllBuiltinCaptureVideoFxNames() {
        return new ArrayList<String>(BUILTIN_CAPTURE_FX);
    }

    // ---- files ----

    /** Null when the file cannot be read. */
    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        if (avFilePath == null || !new File(avFilePath).isFile()) {
            return null;
        }
        if (writtenDurations.containsKey(avFilePath)) {
            return new NvsAVFileInfo(1, 0);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(avFilePath);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int quarter = rotation == null ? 0 : (Integer.parseInt(rotation) / 90) & 3;
            return new NvsAVFileInfo("yes".equals(hasVideo) ? 1 : 0, quarter);
        } catch (RuntimeException e) {
            return new NvsAVFileInfo(0, 0);
        } finally {
            release(retriever);
        }
    }

    /** Length of a media file in microseconds, 0 when unknown. */
    static long probeDuration(String path) {
        Long written = writtenDurations.get(path);
        if (written != null) {
            return written;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) * 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** The frame of a media file at a time in microseconds, or null. */
    static Bitmap probeFrame(String path, long timeUs) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing held
        }
    }

    /** Whether an "assets:/..." path or a file path exists. */
    boolean exists(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("assets:/")) {
            try {
                appContext.getAssets().open(path.substring("assets:/".length())).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
