/*
 * Serializable data holder for one short video shown as a list entry: its media URLs, cover size,
 * topic, uploader, counters, music and status codes. Every field except videoMaxTime and
 * videoFollow is public, so callers can read a value directly or through its getter. The two paths
 * always agree, because each getter and setter just reads or writes that same field. No method
 * checks or converts a value, and nothing keeps related fields in step, such as topicid with topic
 * or musicId with music.
 */
package lx.travel.live.model.small_video;

import java.io.Serializable;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;

/**
 * 小视频
 */
public class MainSmallVideoModel implements Serializable {
    /**
     * Primitive int fields start at 0 when never set, so a 0 here cannot be told apart from an
     * explicit 0; the same holds for every int and long field below.
     */
    public int id;
    public String mainPicUrl;
    public String videoUrl;
    public String title;
    public int topicid;
    /**
     * Kept apart from topicid: setting one never updates the other, so both must be set if they
     * are meant to match.
     */
    public SmallVideoTopicModel topic;
    public int videotype;
    public int videoTime;
    public int level;
    /**
     * Distinct from the lowercase userid field declared further down. Each has its own getter and
     * setter and neither copies into the other, so getUserId() and getUserid() can return
     * different numbers.
     */
    public int userId;
    public long uploadTime;
    public int first;
    public int choiceStatus;
    public String videoDesc;
    public String shareUrl;
    /**
     * Play, like and comment counts are held as text while shareCount is an int, so any arithmetic
     * on these needs parsing first.
     */
    public String playCount;
    /**
     * loveCount and commentCount start as an empty string rather than null, unlike playCount and
     * the other String fields, so a fresh instance prints '' for them in toString().
     */
    public String loveCount = "";
    public String commentCount = "";
    public int mainPicWidth;
    public int mainPicHeight;
    public UserVo user;
    public SmallVideoLoveModel videoLove;
    /**
     * Private unlike the rest, so videoMaxTime and videoFollow are reachable only through their
     * accessors and not by direct field access.
     */
    private int videoMaxTime;
    private int videoFollow;
    public String contact;
    public String nickname;
    public int userid;
    public String url;
    public int shareCount;
    public int commentType;
    /**
     * Boxed Integer, so it can be null when no value was set where an int would read 0; unboxing a
     * null into an int throws NullPointerException.
     */
    public Integer downloadType;
    /**
     * Also boxed, so null marks an absent music id; it is not derived from music and can disagree
     * with it.
     */
    public Long musicId;
    public MusicModel music;
    public int videoStatus;
    public int checkStatus;
    public String replayurl;//回放地址
    public int disway;
    public String topicLable;
    public int opt4;
    public int star;
    public int getDisway() {
        return disway;
    }

    public void setDisway(int disway) {
        this.disway = disway;
    }

    public String getReplayurl() {
        return replayurl;
    }

    public void setReplayurl(String replayurl) {
        this.replayurl = replayurl;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public String getTopicLable() {
        return topicLable;
    }

    public void setTopicLable(String topicLable) {
        this.topicLable = topicLable;
    }

    public int getOpt4() {
        return opt4;
    }

    public void setOpt4(int opt4) {
        this.opt4 = opt4;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoFollow() {
        return videoFollow;
    }

    public void setVideoFollow(int videoFollow) {
        this.videoFollow = videoFollow;
    }

    public int getVideoMaxTime() {
        return videoMaxTime;
    }

    public void setVideoMaxTime(int videoMaxTime) {
        this.videoMaxTime = videoMaxTime;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Reads the field music although named for musicModel; under JavaBeans naming the property
     * this pair exposes is musicModel, while code that goes by field names sees music.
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

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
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
     * The parameter is spelled topicId but the value is stored in the field topicid.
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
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

    @Override
    public String toString() {
        // Renders only the fields from id through videoLove, leaving out videotype, first and
        // every field declared after videoLove. Nested topic, user and videoLove are shown by
        // their own toString, and any null value prints as null.
        return "MainSmallVideoModel{" +
                "id=" + id +
                ", mainPicUrl='" + mainPicUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", topicid=" + topicid +
                ", topic=" + topic +
                ", videoTime=" + videoTime +
                ", level=" + level +
                ", userId=" + userId +
                ", uploadTime=" + uploadTime +
                ", choiceStatus=" + choiceStatus +
                ", videoDesc='" + videoDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", playCount='" + playCount + '\'' +
                ", loveCount='" + loveCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", mainPicWidth=" + mainPicWidth +
                ", mainPicHeight=" + mainPicHeight +
                ", user=" + user +
                ", videoLove=" + videoLove +
                '}';
    }
}
