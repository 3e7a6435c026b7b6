/*
 * Setter-only holder of a short-video publish request. It carries the topic, title, cover and
 * video addresses, the video length, int switches for comments, downloads and back-video syncing,
 * and the chosen music. Fields that are never set keep Java defaults: ints stay 0 and strings stay
 * null. A request without music therefore leaves musicName and musicId null.
 */
package lx.travel.live.shortvideo.model.request;

/**
 * 短视频发布请求
 */
public class UploadVideoRequestModel {
    private String topicId;
    private String title;
    private String mainPicUrl;
    private String videoUrl;
    private int videoTime;
    private int commentType;
    private int downloadType;
    private int syncBackVideo;
    private String musicName;
    private String musicId;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setSyncBackVideo(int syncBackVideo) {
        this.syncBackVideo = syncBackVideo;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
