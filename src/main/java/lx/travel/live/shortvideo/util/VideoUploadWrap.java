/*
 * Publishes an edited short video through a chain of asynchronous steps. uploadMethod checks the
 * title and cover path, then compileVideo renders the shared timeline to a fresh file. The compile
 * callback checks the result and starts the cover upload; its success starts the video upload, and
 * that success posts the video's metadata to the server. Each step stores in fields what the next
 * step needs, so one instance tracks a single upload at a time. Progress is scaled into successive
 * bands for compiling, the cover and the video, and any failing step ends the chain with
 * uploadFail.
 */
package lx.travel.live.shortvideo.util;

import android.os.Handler;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.MineApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.UpdatePersonInfoMode;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.uploadAli.IAliUploadListener;
import lx.travel.live.utils.uploadAli.UploadAliUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;

/**
 *
 * 作品上传
 *
 */
public class VideoUploadWrap {

    /**
     * In requestService, when the edit screen's isVideoRotate flag is 1, every ".mp4" in the
     * server-side file name becomes "isVideoRotate.mp4" before it is sent, so "abc.mp4" is
     * reported as "abcisVideoRotate.mp4".
     */
    public static String VIDEO_REPLEACE = ".mp4";
    public static String VIDEO_REPLEACEMENT = "isVideoRotate.mp4";

    private String mCoverPicPath = "";
    private String mLocalVideoPath = "";
    private String mVideoTitle = "";
    private int mVideoDuration;
    private String mTopicId = "";
    /**
     * Remote name for the video. A fresh record file name is set at the start of each upload and
     * handed to the upload util, then replaced by the name that the finished upload reports.
     */
    private String mAliFileName = "";
    /**
     * Key returned by the cover upload, sent to the server as the main picture.
     */
    private String mQiNiuFileName = "";
    private TimeLineWrap mTLineWrap;
    private int mCommentPerimmsion;
    private int mDownLoadPerimmsion;
    private int mSynchronousPerimmsion;
    private MusicModel mMusicModel;//配乐
    private String mVideoUpload;
    private String videoUrlToUserInfo;

    private UpLoadListener mUpLoadListener;

    /**
     * Every argument is stored before validation, so even a rejected call replaces the previous
     * upload's state. An empty title is checked before an empty cover path, and each stops the
     * call with its own message. Only after both checks pass does uploadStart fire and compiling
     * begin.
     */
    public void uploadMethod(String videoTitle, String topicId, String coverPicPath, TimeLineWrap tLineWrap, int commentPerimmsion, int downLoadPerimmsion, int synchronousPerimmsion, int viodeDuration, MusicModel musicModel, UpLoadListener upLoadListener) {
        mUpLoadListener = upLoadListener;
        mVideoTitle = videoTitle;
        mTopicId = topicId;
        mCoverPicPath = coverPicPath;
        mTLineWrap = tLineWrap;
        mAliFileName = FileUtil.getRecordFileName();
        mCommentPerimmsion = commentPerimmsion;
        mDownLoadPerimmsion = downLoadPerimmsion;
        mSynchronousPerimmsion = synchronousPerimmsion;
        mMusicModel = musicModel;
        if (StringUtil.isEmpty(mVideoTitle)) {
            if (mUpLoadListener != null) {
                mUpLoadListener.uploadFail("作品标题不能为空");
            }
            return;
        }
        if (StringUtil.isEmpty(mCoverPicPath)) {
            if (mUpLoadListener != null) {
                mUpLoadListener.uploadFail("请上传封面");
            }
            return;
        }
        if (mUpLoadListener != null) {
            mUpLoadListener.uploadStart();
        }
        compileVideo();
    }

    /**
     * 生产视频
     */
    private void compileVideo() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one; the compile step then runs on that thread after 500 ms.
        final NvsStreamingContext mStreamingContext = NvsStreamingContext.getInstance();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked inside the delayed task because the timeline is read when the task runs,
                // not when it was posted.
                if (mTLineWrap == null || mTLineWrap.getTimeLine() == null) {
                    if (mUpLoadListener != null) {
                        mUpLoadListener.uploadFail("文件生成失败");
                    }
                    return;
                }
                int engineState = mStreamingContext.getStreamingEngineState();
                // In any other engine state nothing is compiled, and the listener hears uploadFail.
                if (engineState == 0 || engineState == 4) {
                    // Passing true deletes the previous output file where allowed and takes a
                    // fresh path; onCompileFinished later reads the same stored path through the
                    // no-argument getter. A true return means compiling started, and the chain
                    // then continues only through mCompileCallback, so nothing else is done here.
                    if (mStreamingContext.compileTimeline(mTLineWrap.getTimeLine(),
                            0,
                            mTLineWrap.getTimeLine().getDuration(),
                            mTLineWrap.getCompileFilePath(true),
                            3,
                            1,
                            0)) {
                        return;
                    }
                }
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadFail("文件生成失败");
                }
            }
        }, 500);
    }

    /**
     * 视频生产回调
     */
    private NvsStreamingContext.CompileCallback mCompileCallback = new NvsStreamingContext.CompileCallback() {
        // The shown code only hands this callback out through getCompileCallback, so compile
        // results reach the chain only once it is registered with the streaming context. Progress
        // i is scaled by 0.4 and truncated, so 50 gives 20 and 100 gives 40.
        @Override
        public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
            if (mUpLoadListener != null) {
                mUpLoadListener.uploadProgress((int) (0.4f * i));
            }
        }

        @Override
        public void onCompileFinished(NvsTimeline nvsTimeline) {
            // The duration is divided by 1,000,000 and truncated, so 15,400,000 gives 15. Any
            // timeline under 1,000,000 gives 0, which fails here just as an empty path does.
            mLocalVideoPath = mTLineWrap.getCompileFilePath();
            mVideoDuration = (int) (mTLineWrap.getTimeLine().getDuration() / 1000000);
            if (StringUtil.isEmpty(mLocalVideoPath) || mVideoDuration <= 0) {
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadFail("文件生成失败");
                }
                return;
            }
            uploadCoverPic();
        }

        @Override
        public void onCompileFailed(NvsTimeline nvsTimeline) {
            if (mUpLoadListener != null) {
                mUpLoadListener.uploadFail("文件生成失败");
            }
        }
    };

    /**
     * 上传封面
     *
     */
    private void uploadCoverPic() {
        // The cover goes through UploadQiniuUtil, and its progress maps to persent * 10 + 40,
        // truncated, so 0.5 gives 45.
        new UploadQiniuUtil(ThisApplication.getInstance(), new UploadUtilQiniuDelegate() {
            @Override
            public void uploadPhotoProgress(double persent) {
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadProgress((int) (persent * 10) + 40);
                }
            }

            @Override
            public void uploadPhotoSuccess(String string) {
                // An empty returned key counts as a failure, because that key would be sent as the
                // main picture.
                if (!StringUtil.isEmpty(string)) {
                    mQiNiuFileName = string;
                    uploadShortVideo();
                } else {
                    if (mUpLoadListener != null) {
                        mUpLoadListener.uploadFail("您的作品上传失败，请重新上传");
                    }
                }
            }

            @Override
            public void uploadFailed() {
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadFail("您的作品上传失败，请重新上传");
                }
            }
        }).upLoadSingleFileRequest(mCoverPicPath, "1");
    }

    /**
     * 上传视频
     *
     */
    private void uploadShortVideo() {
        // The video goes through UploadAliUtil under mAliFileName, and its progress maps to 50 +
        // progress * 0.5, truncated, so 60 gives 80.
        UploadAliUtil uploadUtil = new UploadAliUtil(new IAliUploadListener() {
            @Override
            public void onUploadProgress(int progress) {
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadProgress((int) (50 + progress * 0.5f));
                }
            }

            @Override
            public void onUploadFinish(String aliUrl, String fileName) {
                // The name and URL that the upload reports replace the stored ones. An empty name
                // stops the chain, since that name becomes the video URL sent to the server.
                if (!StringUtil.isEmpty(fileName)) {
                    mAliFileName = fileName;
                    videoUrlToUserInfo = aliUrl;
                    requestService();
                } else {
                    if (mUpLoadListener != null) {
                        mUpLoadListener.uploadFail("您的作品上传失败，请重新上传");
                    }
                }
            }

            @Override
            public void onUploadFail() {
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadFail("您的作品上传失败，请重新上传");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        uploadUtil.uploadFile(ThisApplication.getInstance(),
                mAliFileName,
                mLocalVideoPath);
    }

    /**
     * 请求服务
     */
    private void requestService() {
        UploadVideoRequestModel uploadVideoRequestModel = new UploadVideoRequestModel();
        // A null topic is sent as an empty string, while the title, the picture key and the video
        // name go as stored.
        uploadVideoRequestModel.setTopicId(mTopicId == null ? "" : mTopicId);
        uploadVideoRequestModel.setTitle(mVideoTitle);
        uploadVideoRequestModel.setMainPicUrl(mQiNiuFileName);
        if (EditShortVideoActivity.isVideoRotate == 1)
            mAliFileName =
                    mAliFileName.replace(VIDEO_REPLEACE, VIDEO_REPLEACEMENT);
        uploadVideoRequestModel.setVideoUrl(mAliFileName);
        uploadVideoRequestModel.setVideoTime(mVideoDuration);
        uploadVideoRequestModel.setCommentType(mCommentPerimmsion);
        uploadVideoRequestModel.setDownloadType(mDownLoadPerimmsion);
        uploadVideoRequestModel.setSyncBackVideo(mSynchronousPerimmsion);

        // Local music is identified by its name and any other music by its id; without music
        // neither field is set.
        if (mMusicModel != null) {
            if (mMusicModel.isLocal) {
                uploadVideoRequestModel.setMusicName(mMusicModel.musicName);
            } else {
                uploadVideoRequestModel.setMusicId(mMusicModel.id);
            }
        }
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(uploadVideoRequestModel))).subscribe(new DefaultObservers<BaseResponse<MainSmallVideoModel>>() {
            @Override
            public void onResponse(BaseResponse<MainSmallVideoModel> response) {
                // A null or unsuccessful response gets the generic failure message; only a
                // successful response delivers response.data to uploadSuccess.
                if (response != null && response.isSuccess()) {
                    if (mUpLoadListener != null) {
                        mUpLoadListener.uploadSuccess(response.data);
                    }
                    if (mSynchronousPerimmsion == 1) {
                    } else {

                    }
                } else {
                    if (mUpLoadListener != null) {
                        mUpLoadListener.uploadFail("您的作品上传失败，请重新上传");
                    }
                }
            }

            @Override
            public int onFailure(String errorCode, String msg) {
                // The server's message is passed to the listener unchanged, and the base class
                // still decides the return value.
                if (mUpLoadListener != null) {
                    mUpLoadListener.uploadFail(msg);
                }
                return super.onFailure(errorCode, msg);
            }

        });
    }

    private void updateUserInfo(String key, int level, int specialime) {
        if (specialime == 1) {
            mVideoUpload = key.replace(VIDEO_REPLEACE, VIDEO_REPLEACEMENT);
        }
        UpdatePersonInfoMode mUpdatePersonInfoMode = new UpdatePersonInfoMode();
        mUpdatePersonInfoMode.back = mVideoUpload;
        mUpdatePersonInfoMode.backtype = "2";//常量 1 图 2 视频
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .updatauserinfo(RequestJsonBody.getInstance().getRequestBody(mUpdatePersonInfoMode))).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> response) {
                UserVo userVo = response.data;
            }

            @Override
            public int onFailure(String errorCode, String msg) {
                return RESULT_SELF;
            }

        });
    }

    /**
     * Callbacks for one upload run: uploadStart once the inputs pass, then uploadProgress with the
     * banded percentage, ending in uploadSuccess or uploadFail. uploadFail carries either fixed
     * text or the server's message.
     */
    public interface UpLoadListener {
        /**
         * 上传进度
         *
         * @param progress
         */
        void uploadProgress(int progress);

        /**
         * 上传成功
         *
         * @param mainSmallVideoModel
         */
        void uploadSuccess(MainSmallVideoModel mainSmallVideoModel);

        void uploadFail(String message);

        void uploadStart();
    }

    /**
     * Hands out the callback that resumes the chain after compiling. It reads mTLineWrap, so it
     * only works after uploadMethod has set that field.
     */
    public NvsStreamingContext.CompileCallback getCompileCallback() {
        return mCompileCallback;
    }
}
