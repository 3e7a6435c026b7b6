/*
 * Serializable holder for one short video's full record: URLs, cover size, topic, uploader,
 * counters, like state, music, and check and video status. Unlike MainSmallVideoModel, every field
 * is private, so values are reached only through the getters and setters. Each of these just reads
 * or writes one field with no check or conversion. It declares no toString, and no step keeps
 * related fields such as topicid and topic, or musicId and music, in step.
 */
package lx.travel.live.model.small_video;

import java.io.Serializable;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;

public class SmallVideoDetailModel implements Serializable {

    private int id;
    private String mainPicUrl;
    private String videoUrl;
    private String title;
    private int topicid;
    private SmallVideoTopicModel topic;
    private int videoTime;
    private int level;
    /**
     * Only one uploader id field exists here; there is no second lowercase userid as in
     * MainSmallVideoModel.
     */
    private int userId;
    private long uploadTime;
    private int choiceStatus;
    private String videoDesc;
    /**
     * Typed Object instead of String, so whatever value a caller or mapper stores is kept as is,
     * and readers must check its type before using it as text.
     */
    private Object shareUrl;
    private String playCount;
    /**
     * No default is given, so loveCount and commentCount are null on a fresh instance, whereas
     * MainSmallVideoModel starts them as empty strings.
     */
    private String loveCount;
    private String commentCount;
    private int mainPicWidth;
    private int mainPicHeight;
    private UserVo user;
    private SmallVideoLoveModel videoLove;
    /**
     * checkStatus and videoStatus are plain ints and read 0 when never set.
     */
    private int checkStatus;
    private int videoStatus;
    private int shareCount;
    private int commentType;
    /**
     * Boxed so that null can mark a missing value; reading a null into an int throws
     * NullPointerException.
     */
    private Integer downloadType;
    private Long musicId;
    private MusicModel music;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * This accessor pair for the music field uses the name musicModel, so bean-style property
     * lookup sees musicModel, not music.
     */
    public MusicModel getMusicModel() {
        return music;
    }

    public void setMusicModel(MusicModel music) {
        this.music = music;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(String mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicid() {
        return topicid;
    }

    /**
     * The parameter's different capitalisation does not matter; the value goes into topicid.
     */
    public void setTopicid(int topicId) {
        this.topicid = topicId;
    }

    public SmallVideoTopicModel getTopic() {
        return topic;
    }

    public void setTopic(SmallVideoTopicModel topic) {
        this.topic = topic;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getChoiceStatus() {
        return choiceStatus;
    }

    public void setChoiceStatus(int choiceStatus) {
        this.choiceStatus = choiceStatus;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    /**
     * Returns the Object as stored; callers that need a String must cast or call toString and
     * handle null.
     */
    public Object getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(Object shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(String loveCount) {
        this.loveCount = loveCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getMainPicWidth() {
        return mainPicWidth;
    }

    public void setMainPicWidth(int mainPicWidth) {
        this.mainPicWidth = mainPicWidth;
    }

    public int getMainPicHeight() {
        return mainPicHeight;
    }

    public void setMainPicHeight(int mainPicHeight) {
        this.mainPicHeight = mainPicHeight;
    }

    public UserVo getUser() {
        return user;
    }

    public void setUser(UserVo user) {
        this.user = user;
    }

    public SmallVideoLoveModel getVideoLove() {
        return videoLove;
    }

    public void setVideoLove(SmallVideoLoveModel videoLove) {
        this.videoLove = videoLove;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
