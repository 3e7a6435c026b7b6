// Stand-in for Zego's ZegoAVKit live engine: no camera, codec or network; it keeps the channel, publish,
// play and mix state it is given and reports it back through the callbacks on the main thread, later,
// as the real engine does.
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback2;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoAudioRecordConfig;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZegoAVKit {
    private static long sQualityCycle = 3000;
    private static int sAudioDeviceMode;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ZegoLiveCallback mLiveCallback;
    private ZegoLiveEventCallback mEventCallback;
    private ZegoAudioRecordCallback2 mAudioRecordCallback;
    private ZegoAudioRecordConfig mAudioRecordConfig;
    private ZegoAvConfig mConfig = new ZegoAvConfig(ZegoAvConfig.Level.High);

    private long mAppId;
    private boolean mInited;
    private boolean mTestEnv;
    private boolean mVerbose;
    private int mLogLevel;

    private ZegoUser mUser;
    private String mChannel;
    private String mPublishStreamId;
    private String mMixStreamId;
    private MixStreamInfo[] mMixStreams;
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mPlayStreams = new EnumMap<>(ZegoAVKitCommon.ZegoRemoteViewIndex.class);
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, View> mRemoteViews = new EnumMap<>(ZegoAVKitCommon.ZegoRemoteViewIndex.class);
    private final Map<ZegoAVKitCommon.ZegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode> mRemoteModes = new EnumMap<>(ZegoAVKitCommon.ZegoRemoteViewIndex.class);
    private View mLocalView;
    private ZegoAVKitCommon.ZegoVideoViewMode mLocalMode;
    private boolean mPreviewing;

    private boolean mFrontCam = true;
    private boolean mPreviewMirror;
    private boolean mCaptureMirror;
    private int mAppOrientation;
    private boolean mLoopback;
    private boolean mMic;
    private boolean mSpeaker;
    private boolean mRateControl;
    private boolean mNoiseSuppress;
    private boolean mAudioRecord;
    private int mBeautyFeature;
    private int mFilter;
    private float mPolishStep;
    private float mPolishFactor;
    private float mWhitenFactor;
    private float mSharpenFactor;
    private int mAudioBitrate = 64000;
    private int mPlayVolume = 100;

    // Sends one quality report per active stream every cycle while anything is published or played.
    private final Runnable mQualityReport = new Runnable() {
        @Override
        public void run() {
            if (mPublishStreamId == null && mPlayStreams.isEmpty()) {
                return;
            }
            if (mLiveCallback != null) {
                if (mPublishStreamId != null) {
                    mLiveCallback.onPublishQualityUpdate(mPublishStreamId, quality());
                }
                for (String streamId : mPlayStreams.values()) {
                    mLiveCallback.onPlayQualityUpdate(streamId, quality());
                }
            }
            mHandler.postDelayed(this, sQualityCycle);
        }
    };

    public ZegoAVKit() {
    }

    public static void setPlayQualityMonitorCycle(long cycleMs) {
        sQualityCycle = cycleMs;
    }

    public static void setAudioDeviceMode(int mode) {
        sAudioDeviceMode = mode;
    }

    public void setLogLevel(Context context, int level, String logPath) {
        mLogLevel = level;
    }

    public void setTestEnv(boolean testEnv) {
        mTestEnv = testEnv;
    }

    public void setVerbose(boolean verbose) {
        mVerbose = verbose;
    }

    /** Takes the app id and sign key; without a key the engine stays uninitialised. */
    public boolean init(long appId, byte[] signKey, Context context) {
        mAppId = appId;
        mInited = signKey != null && signKey.length > 0;
        return mInited;
    }

    public void unInit() {
        mHandler.removeCallbacksAndMessages(null);
        mInited = false;
        mChannel = null;
        mPublishStreamId = null;
        mMixStreamId = null;
        mMixStreams = null;
        mPlayStreams.clear();
        mLiveCallback = null;
        mEventCallback = null;
    }

    public String version() {
        // The Zego SDK's version() gives the engine's own version text; this stub gives a fixed
        // text built from the app id instead.
        return "ZegoAVKit stand-in, app " + mAppId + (mTestEnv ? " (test env)" : "");
    }

    public void setAVConfig(ZegoAvConfig config) {
        mConfig = config;
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        mLiveCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
        mEventCallback = callback;
    }

    public boolean loginChannel(ZegoUser user, final String channel) {
        mUser = user;
        mChannel = channel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    // Login always reports success (code 0) on a later main-loop turn, whether or
                    // not init succeeded, because no server is asked. The Zego engine's login goes
                    // over the network and can answer with an error code. Publishing and playing
                    // likewise check only that a channel is set, not mInited.
                    mLiveCallback.onLoginChannel(channel, 0);
                }
            }
        });
        return true;
    }

    /** Leaving the channel ends its streams without further callbacks. */
    public boolean logoutChannel() {
        mChannel = null;
        mPublishStreamId = null;
        mMixStreamId = null;
        mMixStreams = null;
        mPlayStreams.clear();
        return true;
    }

    public void enableLoopback(boolean enable) {
        mLoopback = enable;
    }

    public void setAppOrientation(int rotation) {
        mAppOrientation = rotation;
    }

    public boolean setFrontCam(boolean front) {
        mFrontCam = front;
        return true;
    }

    public void enablePreviewMirror(boolean enable) {
        mPreviewMirror = enable;
    }

    public void enableCaptureMirror(boolean enable) {
        mCaptureMirror = enable;
    }

    public void setLocalView(View view) {
        mLocalView = view;
    }

    public void setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        mLocalMode = mode;
    }

    public boolean startPreview() {
        mPreviewing = true;
        // The reported capture size is the configured one, not a camera's size, since no camera is
        // opened.
        final int width = mConfig.getVideoCaptureResolutionWidth();
        final int height = mConfig.getVideoCaptureResolutionHeight();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null && mPreviewing) {
                    mLiveCallback.onCaptureVideoSize(width, height);
                }
            }
        });
        return true;
    }

    public boolean stopPreview() {
        mPreviewing = false;
        return true;
    }

    /**
     * This setter and the other picture and sound setters (filter, polish, whiten, sharpen,
     * mirrors, mic, speaker, noise suppression, rate control, loopback, play volume) only store
     * their value, and nothing here reads it back. The Zego engine applies these settings to the
     * media it captures and plays.
     */
    public void enableBeautifying(int feature) {
        mBeautyFeature = feature;
    }

    public void setFilter(int filter) {
        mFilter = filter;
    }

    public void enableRateControl(boolean enable) {
        mRateControl = enable;
    }

    public void enableNoiseSuppress(boolean enable) {
        mNoiseSuppress = enable;
    }

    public void enableSpeaker(boolean enable) {
        mSpeaker = enable;
    }

    public void enableMic(boolean enable) {
        mMic = enable;
    }

    public void setPolishStep(float step) {
        mPolishStep = step;
    }

    public void setPolishFactor(float factor) {
        mPolishFactor = factor;
    }

    public void setWhitenFactor(float factor) {
        mWhitenFactor = factor;
    }

    public void setSharpenFactor(float factor) {
        mSharpenFactor = factor;
    }

    public void setAudioBitrate(int bitrate) {
        mAudioBitrate = bitrate;
    }

    public void setPlayVolume(int volume) {
        mPlayVolume = volume;
    }

    /** There is no microphone behind this engine, so the record callback gets no buffers. */
    public void enableAudioRecord(boolean enable) {
        mAudioRecord = enable;
    }

    public void enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        mAudioRecordConfig = config;
    }

    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback2 callback) {
        mAudioRecordCallback = callback;
    }

    public boolean startPublish(String title, String streamId) {
        return startPublishMixStream(title, streamId, "", mConfig.getVideoEncodeResolutionWidth(),
                mConfig.getVideoEncodeResolutionHeight(), 0);
    }

    /** Publishes streamId; a non-empty mixStreamId also starts a mix holding the published stream. */
    public boolean startPublishMixStream(final String title, final String streamId, final String mixStreamId,
                                         final int width, final int height, final int flag) {
        if (mChannel == null) {
            return false;
        }
        mPublishStreamId = streamId;
        mMixStreamId = mixStreamId == null || mixStreamId.isEmpty() ? null : mixStreamId;
        if (mMixStreamId != null) {
            MixStreamInfo self = new MixStreamInfo();
            self.streamID = streamId;
            self.right = width;
            self.bottom = height;
            mMixStreams = new MixStreamInfo[]{self};
        }
        final String channel = mChannel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback == null || !streamId.equals(mPublishStreamId)) {
                    return;
                }
                HashMap<String, Object> info = new HashMap<>();
                info.put("title", title);
                info.put("streamID", streamId);
                info.put("width", width);
                info.put("height", height);
                info.put("flag", flag);
                mLiveCallback.onPublishSucc(streamId, channel, info);
                if (mMixStreamId != null) {
                    mLiveCallback.onMixStreamConfigUpdate(0, mMixStreamId, mixInfo());
                }
                startQualityReport();
            }
        });
        return true;
    }

    /** Ends the publish; the stop is reported with code 1, a stop asked for by the app. */
    public boolean stopPublish() {
        final String streamId = mPublishStreamId;
        if (streamId == null) {
            return false;
        }
        mPublishStreamId = null;
        final String channel = mChannel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    mLiveCallback.onPublishStop(1, streamId, channel);
                }
            }
        });
        return true;
    }

    /** Replaces the mix layout of the current mix stream; null clears it. */
    public boolean updateMixStreamConfig(MixStreamInfo[] streams) {
        if (streams == null) {
            mMixStreams = null;
            return true;
        }
        if (mPublishStreamId == null || mMixStreamId == null) {
            return false;
        }
        mMixStreams = streams;
        final String mixStreamId = mMixStreamId;
        final HashMap<String, Object> info = mixInfo();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    mLiveCallback.onMixStreamConfigUpdate(0, mixStreamId, info);
                }
            }
        });
        return true;
    }

    public void setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        mRemoteModes.put(index, mode);
    }

    public void setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, View view) {
        if (view == null) {
            mRemoteViews.remove(index);
        } else {
            mRemoteViews.put(index, view);
        }
    }

    public boolean startPlayStream(final String streamId, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (mChannel == null || streamId == null) {
            return false;
        }
        mPlayStreams.put(index, streamId);
        final String channel = mChannel;
        final int width = mConfig.getVideoEncodeResolutionWidth();
        final int height = mConfig.getVideoEncodeResolutionHeight();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback == null || !mPlayStreams.containsValue(streamId)) {
                    return;
                }
                mLiveCallback.onPlaySucc(streamId, channel);
                mLiveCallback.onVideoSizeChanged(streamId, width, height);
                startQualityReport();
            }
        });
        return true;
    }

    /** Ends the play of streamId; the stop is reported with code 1, a stop asked for by the app. */
    public boolean stopPlayStream(final String streamId) {
        if (!mPlayStreams.values().remove(streamId)) {
            return false;
        }
        final String channel = mChannel;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    mLiveCallback.onPlayStop(1, streamId, channel);
                }
            }
        });
        return true;
    }

    public boolean takeLocalViewSnapshot() {
        final Bitmap bitmap = snapshot(mLocalView);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    mLiveCallback.onTakeLocalViewSnapshot(bitmap);
                }
            }
        });
        return true;
    }

    public boolean takeRemoteViewSnapshot(final ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        final Bitmap bitmap = snapshot(mRemoteViews.get(index));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveCallback != null) {
                    mLiveCallback.onTakeRemoteViewSnapshot(bitmap, index);
                }
            }
        });
        return true;
    }

    // The view's rendered frame when it has one; otherwise a blank picture of the view's size, as no
    // frame has been drawn into it.
    private Bitmap snapshot(View view) {
        if (view instanceof TextureView && ((TextureView) view).isAvailable()) {
            Bitmap frame = ((TextureView) view).getBitmap();
            if (frame != null) {
                return frame;
            }
        }
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : mConfig.getVideoEncodeResolutionWidth();
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : mConfig.getVideoEncodeResolutionHeight();
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private HashMap<String, Object> mixInfo() {
        HashMap<String, Object> info = new HashMap<>();
        List<String> streams = new ArrayList<>();
        if (mMixStreams != null) {
            for (MixStreamInfo stream : mMixStreams) {
                streams.add(stream.streamID);
            }
        }
        info.put("mixStreamID", mMixStreamId);
        info.put("streams", streams);
        return info;
    }

    // With no network between the ends, a stream arrives at the configured rate without loss.
    private ZegoAVKitCommon.StreamQuality quality() {
        ZegoAVKitCommon.StreamQuality quality = new ZegoAVKitCommon.StreamQuality();
        quality.quality = 0;
        quality.videoFPS = mConfig.getVideoFPS();
        quality.videoBitrate = mConfig.getVideoBitrate();
        quality.audioBitrate = mAudioBitrate;
        return quality;
    }

    private void startQualityReport() {
        mHandler.removeCallbacks(mQualityReport);
        mHandler.postDelayed(mQualityReport, sQualityCycle);
    }
}
