/*
 * One comment on a video. It holds ids for the comment, its parent, the video, the author and the
 * addressed user, a profile for each of the two users, the text, a relative time label, a creation
 * timestamp, the like count and the like flag. Every field except commentType is public, so it can
 * be set directly without the setters.
 */
package lx.travel.live.shortvideo.model.response;

public class VideoCommentModel {
    public String id;
    /**
     * A String id, unlike the int video and user ids, so an absent parent reads as null rather
     * than 0.
     */
    public String parentId;
    public int videoId;
    public int userId;
    public CommentUserModel user;
    /**
     * Primitive int, so an absent target user reads as 0; toUser can still be null.
     */
    public int toUserId;
    public CommentUserModel toUser;
    public String commentDesc;
    public String relativeTime;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    public long createtime;
    /**
     * This is a boxed Long, unlike the other numbers here, so it can be null; callers must check
     * it before unboxing it or doing arithmetic with it.
     */
    public Long loveCount;

    public int userLoveStatus;// 0 未点赞 1点赞了

    private int commentType;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public CommentUserModel getUser() {
        return user;
    }

    public void setUser(CommentUserModel user) {
        this.user = user;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public CommentUserModel getToUser() {
        return toUser;
    }

    public void setToUser(CommentUserModel toUser) {
        this.toUser = toUser;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getUserLoveStatus() {
        return userLoveStatus;
    }

    public void setUserLoveStatus(int userLoveStatus) {
        this.userLoveStatus = userLoveStatus;
    }

    public Long getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(Long loveCount) {
        this.loveCount = loveCount;
    }
}
