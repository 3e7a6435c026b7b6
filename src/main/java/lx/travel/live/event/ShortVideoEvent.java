/*
 * Carries data for a short video event. eventType is fixed by the only constructor, and every
 * other field is optional, staying null or 0 until its setter is called. The payload holds a video
 * model, a music model, the new video and cover URLs, a cover Bitmap with its selected cover time,
 * and two int codes read through getmVideoType and getmBackType.
 */
package lx.travel.live.event;

import android.graphics.Bitmap;

import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.video.MusicModel;

/**
 * 短视频
 */
public class ShortVideoEvent {

    /**
     * No setter exists, so this value cannot change after construction.
     */
    private int eventType;
    private MainSmallVideoModel mainSmallVideoModel;
    private int mVideoType;
    private MusicModel musicModel;
    private String newVideoUrl;
    private String userVideoCoverUrl;
    /**
     * The setter stores the Bitmap reference it is given, so the event and the sender share one
     * Bitmap.
     */
    private Bitmap videoBitmap;
    private long mSelectCoverTime;
    private int mBackType;

    public int getmBackType() {
        return mBackType;
    }

    public void setmBackType(int mBackType) {
        this.mBackType = mBackType;
    }

    public String getNewVideoUrl() {
        return newVideoUrl;
    }

    public void setNewVideoUrl(String newVideoUrl) {
        this.newVideoUrl = newVideoUrl;
    }

    public String getUserVideoCoverUrl() {
        return userVideoCoverUrl;
    }

    public void setUserVideoCoverUrl(String userVideoCoverUrl) {
        this.userVideoCoverUrl = userVideoCoverUrl;
    }

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public int getmVideoType() {
        return mVideoType;
    }

    public void setmVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    public ShortVideoEvent(int eventType) {
        this.eventType = eventType;

    }

    public int getEventType() {
        return eventType;
    }

    public MainSmallVideoModel getMainSmallVideoModel() {
        return mainSmallVideoModel;
    }

    public void setMainSmallVideoModel(MainSmallVideoModel mainSmallVideoModel) {
        this.mainSmallVideoModel = mainSmallVideoModel;
    }


    public MusicModel getMusicModel() {
        return musicModel;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }

    /**
     * These accessors drop the m prefix that the field keeps, unlike getmVideoType and
     * getmBackType.
     */
    public long getSelectCoverTime() {
        return mSelectCoverTime;
    }

    public void setSelectCoverTime(long mSelectCoverTime) {
        this.mSelectCoverTime = mSelectCoverTime;
    }
}
