/*
 * Burns a text-and-sticker watermark into a recorded video with the Meishe streaming SDK. The
 * constructor creates one 720x1280, 25 fps, 44100 Hz stereo timeline and installs a caption style
 * and an animated sticker package. Each public add call then empties that same timeline, appends
 * the source clip, overlays a watermark and, 500 ms later, compiles the whole timeline to a new
 * file. Progress and the output path come back through OnAddWaterListener by way of the shared
 * compile callback, which reads the paths and listener stored by the most recent add call. After
 * release() the add calls return early.
 */
package lx.travel.live.shortvideo.util;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.ThisApplication;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.LogApp;

/**
 * 给录制的视频加水印
 */
public class VideoWatermarkWrap {

    /**
     * Captions of the up to six timed watermarks made by the private addVideoWaterMark, in order
     * of in-point. Each later one is created only when the one before it ended exactly on its
     * 5-second boundary.
     */
    private NvsTimelineCaption mCurCaption;
    private NvsTimelineCaption mCurCaption01;
    private NvsTimelineCaption mCurCaption02;
    private NvsTimelineCaption mCurCaption03;
    private NvsTimelineCaption mCurCaption04;
    private NvsTimelineCaption mCurCaption05;

    /**
     * Animated stickers paired one-to-one with the captions above. Each pair is moved by the same
     * changeWaterMarkPosition call.
     */
    private NvsTimelineAnimatedSticker mCurSticker;
    private NvsTimelineAnimatedSticker mCurSticker01;
    private NvsTimelineAnimatedSticker mCurSticker02;
    private NvsTimelineAnimatedSticker mCurSticker03;
    private NvsTimelineAnimatedSticker mCurSticker04;
    private NvsTimelineAnimatedSticker mCurSticker05;

    private String TAG  = "Caption";
    private NvsTimeline mTimeLine;
    private NvsStreamingContext mStreamingContext;
    /**
     * One-element holders that installAssetPackage fills with the id of each installed package.
     * The sticker id in mStickerStyles[0] is what addAnimatedSticker receives, so installation has
     * to happen before any watermark is added.
     */
    StringBuilder[] mCaptionStyles = {new StringBuilder()};
    StringBuilder[] mStickerStyles = {new StringBuilder()};

    private OnAddWaterListener mOnAddWaterListener;
    private String mVideoFilePath;
    private String mCompileFilePath;
    /**
     * If the activity is finishing or the SDK fails to initialise, mStreamingContext and mTimeLine
     * stay null. Packages are then not installed, and both add methods store their arguments and
     * return without compiling or calling the listener.
     */
    public VideoWatermarkWrap(Activity activity) {
        initTimeLine(activity);
        if (mStreamingContext != null) {
            installAssetPackage();
        }

    }

    /**
     * Multiplier that turns the 5-second slot into timeline time: 5 * NS_TIME_BASE = 5,000,000.
     */
    private static long NS_TIME_BASE = 1000000;

    /**
     * 初始化视频编辑
     */
    private void initTimeLine(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        mStreamingContext = NvsStreamingContext.init(activity, "assets:/meishe/meishe_sdk.lic");
        if (mStreamingContext == null) {
            return;
        }
        // This callback is registered once and serves every compile on this context. That is why
        // it reads the paths and listener from fields rather than from call arguments.
        mStreamingContext.setCompileCallback(mCompileCallback);
        // 创建一条时间线
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        // Every add call reuses this single timeline, so clearTimeline must run before new content
        // is appended.
        mTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
    }


    /**
     * 添加水印给视频
     */
    public void addVideoWaterMark(String videoFilePath, String userInfo, OnAddWaterListener listener) {
        mVideoFilePath = videoFilePath;
        LogApp.e("myl","makingWatermark(activity)===>"+userInfo);
        mCompileFilePath = FileUtil.getCurrentVideoFilePath();
        mOnAddWaterListener = listener;
        if (mTimeLine == null) {
            return;
        }

        // Drops the tracks, captions, stickers and watermark left by any earlier call, so only
        // this video and its overlay get compiled.
        clearTimeline();
        NvsVideoTrack track = mTimeLine.appendVideoTrack();
        //先移除之前的片段
        track.removeAllClips();
        track.appendClip(videoFilePath);
        //添加水印
        mTimeLine.addWatermark(userInfo, 192, 68, 1, 1, 40, 40);

        //延时后，引擎处于停止或定位状态时才开始生成
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. The engine check runs exactly once, 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compiles from 0 to the full timeline duration only when the engine state is 0 or
                // 4. In any other state the runnable just ends: nothing is retried and the
                // listener is never called.
                if (mStreamingContext != null && (getCurrentEngineState() == 0 ||
                        getCurrentEngineState() == 4)) {
                    //从0到时间线结束，生成到mCompileFilePath
                    mStreamingContext.compileTimeline(mTimeLine, 0,
                            mTimeLine.getDuration(), mCompileFilePath,
                            3, 2, 0);

                }
            }
        }, 500);
    }

    /**
     * 添加水印给视频 -- 拍照模式
     */
    public void addVideoWaterMark02(String videoFilePath, String userInfo,String clubName, OnAddWaterListener listener) {
        mVideoFilePath = videoFilePath;
        LogApp.e("myl","makingWatermark(activity)===>"+userInfo);
        // Unlike the other add method, the output goes to a record-file path.
        mCompileFilePath = FileUtil.getRecordPath(FileUtil.getRecordFileName());
        mOnAddWaterListener = listener;
        if (mTimeLine == null) {
            return;
        }
        clearTimeline();
        NvsVideoTrack track = mTimeLine.appendVideoTrack();
        // If appendVideoTrack returns null, the clip is skipped, but captions and stickers are
        // still added.
        if(track!=null) {
            //先移除之前的片段
            track.removeAllClips();
            track.appendClip(videoFilePath);
        }

        //用文字和贴纸添加水印，并设置坐标与大小
        addVideoWaterMark(0L, clubName, -220f, 550f);
        //延时后，引擎处于停止或定位状态时才开始生成
        Handler handler = new Handler();
        // Same deferred compile as the other add method: one check after 500 ms, and a compile
        // only in engine state 0 or 4.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStreamingContext != null && (getCurrentEngineState() == 0 ||
                        getCurrentEngineState() == 4)) {
                    //从0到时间线结束，生成到mCompileFilePath
                    mStreamingContext.compileTimeline(mTimeLine, 0,
                            mTimeLine.getDuration(), mCompileFilePath,
                            3, 2, 0);

                }
            }
        }, 500);
    }
    /**
     * 添加水印，每5秒一个，在两个坐标之间交替显示
     */
    private void addVideoWaterMark(final long startPoint, final String userInfo, final float x, final  float y) {

        //设置的是 每个动态水印的时间
        long mDuration = 5L;
        mDuration = mDuration * NS_TIME_BASE;
        // The timeline is read after the clip is appended, so this limits the slots to the clip's
        // length.
        final long duration = mTimeLine.getDuration();

        //不能大于最大的时间  当不够mDuration的时候 等于剩余的时间
        if (startPoint + mDuration > duration) {
            // Only the first slot is shortened. For a 3-second timeline (3,000,000) it runs from 0
            // to 3,000,000, and mDuration keeps that shortened value for every later slot and
            // comparison.
            mDuration = duration - startPoint;
        }

        //开始点
        long inPoint = startPoint;

        // Sticker and caption share their in-point and length, so they appear and disappear
        // together. The sticker uses the package id from installAssetPackage; the caption passes
        // null as its style.
        mCurSticker = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
        mCurCaption = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
        // The first mark sits at (-220, 550), and the later marks alternate between (220, -550)
        // and (-220, 550).
        changeWaterMarkPosition(-220, 550, mCurCaption, mCurSticker);


        //上一个水印完整显示时，再添加下一个水印
        if (mCurSticker != null && mCurSticker.getOutPoint() == mDuration) {
            // Later in-points are fixed multiples of 5 seconds and do not depend on startPoint.
            inPoint = 5L * NS_TIME_BASE;
            mCurSticker01 = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
            mCurCaption01 = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
            changeWaterMarkPosition(220, -550, mCurCaption01, mCurSticker01);
        }

        //判断是否加第三个水印
        if (mCurSticker01 != null && mCurCaption01.getOutPoint() == 2 * mDuration) {
            inPoint = 10L * NS_TIME_BASE;
            mCurSticker02 = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
            mCurCaption02 = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
            changeWaterMarkPosition(-220, 550, mCurCaption02, mCurSticker02);
        }

        //判断是否加第四个水印
        if (mCurSticker02 != null && mCurCaption02.getOutPoint() == 3 * mDuration ) {
            inPoint = 15L * NS_TIME_BASE;
            mCurSticker03 = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
            mCurCaption03 = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
            changeWaterMarkPosition(220, -550, mCurCaption03, mCurSticker03);
        }

        //判断是否加第五个水印
        if (mCurSticker03 != null && mCurCaption03.getOutPoint() == 4 * mDuration) {
            inPoint = 20L * NS_TIME_BASE;
            mCurSticker04 = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
            mCurCaption04 = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
            changeWaterMarkPosition(-220, 550, mCurCaption04, mCurSticker04);
        }
        //判断是否加第六个水印
        if (mCurSticker04 != null && mCurCaption04.getOutPoint() == 5 * mDuration) {
            // Sixth and last slot, running from 25 to 30 seconds.
            inPoint = 25L * NS_TIME_BASE;
            mCurSticker05 = mTimeLine.addAnimatedSticker(inPoint, mDuration, mStickerStyles[0].toString());
            mCurCaption05 = mTimeLine.addCaption(userInfo, inPoint, mDuration, null);
            changeWaterMarkPosition(220, -550, mCurCaption05, mCurSticker05);
        }

    }


    /**
     * 设置文字和贴纸的大小与位置
     * @param x
     * @param y
     * @param caption
     */
    private void changeWaterMarkPosition(float x, float y, NvsTimelineCaption caption, NvsTimelineAnimatedSticker sticker) {

        // A failed add leaves a null caption or sticker, and that pair is left unpositioned.
        if(caption == null || sticker == null) {
            return;
        }
        caption.setFontSize(20);
        sticker.setScale(0.30f);
        caption.translateCaption(new PointF(x, y));
        // The sticker is offset by (-40, +20) from the caption's translation, so the pair keeps
        // the same layout at either position.
        sticker.translateAnimatedSticker(new PointF(x - 40, y + 20));

        // Re-seeks the timeline to its current position after each repositioning, once per mark.
        seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeLine), 2);
    }

    private void seekTimeline(long timestamp, int seekShowMode) {
        mStreamingContext.seekTimeline(mTimeLine, timestamp, 1, seekShowMode);
    }

    //安装字幕样式和动画贴纸资源包
    private int installAssetPackage() {
        // Each index i here needs a matching slot in mCaptionStyles, which has one element. Adding
        // a second file therefore also needs a second StringBuilder.
        String[] fileNames = {
                "assets:/BFAE0272-D4AB-403E-AAD4-14CFF4BCAD9C.captionstyle"};
        int errorCode = -1;

        for (int i = 0; i < fileNames.length; i++) {
            errorCode = mStreamingContext.getAssetPackageManager().installAssetPackage(fileNames[i], null, 2, true, mCaptionStyles[i]);
            // Codes 0 and 2 both pass without logging. Any other code is logged, and the loop
            // carries on.
            if (errorCode != 0 && errorCode != 2) {
                Log.e(TAG, "Failed to install captionStyle package!");
            }
        }

        fileNames = new String[]{
                "assets:/5B47249A-06D9-05EC-6711-84DBDCDCDA00.animatedsticker"};
        String[] licenseFileNames = new String[]{
                "assets:/5B47249A-06D9-05EC-6711-84DBDCDCDA00.lic"};
        for (int i = 0; i < fileNames.length; i++) {
            // The sticker package is installed with the licence file at the same index, and its id
            // lands in mStickerStyles[0].
            errorCode = mStreamingContext.getAssetPackageManager().installAssetPackage(fileNames[i], licenseFileNames[i], 3, true, mStickerStyles[i]);
            if (errorCode != 0 && errorCode != 2) {
                Log.e(TAG, "Failed to install sticker package!");
            }
        }
        // Returns only the last install's code, which is the sticker package's. The constructor
        // does not use it.
        return errorCode;
    }


    private void clearTimeline() {
        // Removes index 0 repeatedly because the remaining tracks shift down after each removal.
        while (mTimeLine.videoTrackCount() > 0) {
            mTimeLine.removeVideoTrack(0);
        }
        // The loop relies on removeCaption returning the caption that followed the removed one,
        // and ends at null. The sticker loop below works the same way.
        NvsTimelineCaption caption = mTimeLine.getFirstCaption();
        while (caption != null) {
            caption = mTimeLine.removeCaption(caption);
        }
        NvsTimelineAnimatedSticker sticker = mTimeLine.getFirstAnimatedSticker();
        while (sticker != null) {
            sticker = mTimeLine.removeAnimatedSticker(sticker);
        }
        // Also removes the plain watermark that addVideoWaterMark(String, String, listener) adds.
        mTimeLine.deleteWatermark();
    }

    private int getCurrentEngineState() {
        if (mStreamingContext == null) {
            // Returns 0 when there is no context, which would pass the compile check, but both
            // callers test mStreamingContext first.
            return 0;
        }
        return mStreamingContext.getStreamingEngineState();
    }

    public void release(){
        if(mStreamingContext!=null){
            // Detaching the callback first means this object's listener gets no more compile
            // events.
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.removeTimeline(mTimeLine);
            NvsStreamingContext.close();
            mStreamingContext = null;
        }
        if(mTimeLine!=null){
            // With mTimeLine null, any later add call returns before touching the SDK.
            mTimeLine = null;
        }
    }
    /**
     * Runs for every compile and reports to the listener, source path and output path stored by
     * the latest add call. If two add calls overlap, the second call's values are used.
     */
    private NvsStreamingContext.CompileCallback mCompileCallback   = new NvsStreamingContext.CompileCallback() {
        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            if (mOnAddWaterListener != null) {
                mOnAddWaterListener.compileProgress(progress);
            }
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            // The source video is deleted before the listener hears of success, so only the
            // compiled file at mCompileFilePath remains.
            FileUtil.deleteCaptureFile(ThisApplication.getInstance(), mVideoFilePath);
            if (mOnAddWaterListener != null) {
                mOnAddWaterListener.compileVideoPath(mCompileFilePath);
            }

        }

        // On failure no listener method is called and the source file is kept.
        @Override
        public void onCompileFailed(NvsTimeline timeline) {

        }
    };
    /**
     * compileProgress gets the SDK's progress value as it is; compileVideoPath gets the output
     * path once the compile has finished.
     */
    public interface OnAddWaterListener{
        void compileProgress(int progress);
        void compileVideoPath(String path);
    }
}
