/*
 * Records the screen into a video-only MP4 file. The MediaProjection given to setMediaProject
 * draws into a virtual display, and that display renders onto the input surface of a
 * MediaRecorder. A client binds through RecordBinder, sets the projection, may call setConfig, and
 * then calls startRecord. startRecord refuses to run without a projection or while a recording
 * runs. stopRecord is reached from a direct call, from the projection's onStop callback or from
 * onDestroy, and the running flag makes every call after the first one return false.
 */
package lx.travel.live.lib.zego;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

import lx.travel.live.pubUse.softupdate.FileUtil;

/**
 * Records the screen of a live room: the granted MediaProjection draws into a virtual display whose
 * surface feeds a MediaRecorder writing an H.264 MP4 (video only; the room's audio is recorded by
 * ZegoLiveManager and muxed in by RecordManager.combineVideo). Bound by LiveBaseActivity.
 */
public class RecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    private boolean running;
    /**
     * The capture size is 720x1080 until setConfig replaces it, and dpi stays 0 until then;
     * initRecorder and createVirtualDisplay both read these three values.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi;
    private String recordFile;

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    /**
     * The projection is only stored and watched here; this class never stops or releases it, and
     * releaseRecorder frees only the display and the recorder.
     */
    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
        // the system wants a callback before capture starts; the recording ends with the projection
        project.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecord();
            }
        }, null);
    }

    public boolean isRunning() {
        return running;
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /** Path of the last (or current) recording. */
    public String getRecordFile() {
        return recordFile;
    }

    /**
     * The steps run in a fixed order: prepare the recorder, create the display on the recorder's
     * surface, then start. getSurface is only valid after prepare, and the display needs that
     * surface. If prepare fails, the half-built recorder is released and the method returns false
     * with running left false.
     */
    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            initRecorder();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
        // The display uses the configured size, so the encoded frames match setVideoSize;
        // AUTO_MIRROR makes it show the device's screen content.
        virtualDisplay = mediaProjection.createVirtualDisplay("LiveRecord", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
        return true;
    }

    /**
     * running is cleared before stopping, so a stop that comes back through the projection
     * callback or onDestroy returns false instead of stopping the recorder twice.
     */
    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        running = false;
        // MediaRecorder.stop throws a RuntimeException when no valid frames were captured; it is
        // caught here so the display and recorder are still released.
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        return true;
    }

    /**
     * The setters follow the order that the MediaRecorder state machine requires: source, then
     * output format, then file, size and encoder, and prepare last. The path comes from
     * FileUtil.getRecordPath with the same name on every call. The bit rate is 5 * 1024 * 1024 =
     * 5,242,880 bits/s at 30 fps.
     */
    private void initRecorder() throws IOException {
        recordFile = FileUtil.getRecordPath("record_video.mp4");
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(recordFile);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    /**
     * The display is released first so that nothing is drawing into the surface when the recorder
     * is freed. The fields are set to null, so a second call does nothing.
     */
    private void releaseRecorder() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Stopping here finishes any running recording before the service goes away; stopRecord
     * returns quietly if nothing is running.
     */
    @Override
    public void onDestroy() {
        stopRecord();
        super.onDestroy();
    }
}
