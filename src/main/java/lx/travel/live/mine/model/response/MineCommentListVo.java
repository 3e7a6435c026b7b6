package lx.travel.live.mine.model.response;

import java.io.Serializable;

import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.shortvideo.model.response.CommentUserModel;

/**
 * A comment in the notice list: who wrote it, on which video, and for a reply (commentType 1) the
 * comment it answers.
 */
public class MineCommentListVo implements Serializable {
    private CommentUserModel user;
    private MainSmallVideoModel video;
    private String commentDesc;
    private int commentType;
    private long createtime;
    private MineCommentListVo parent;

    public CommentUserModel getUser() {
        return user;
    }

    public MainSmallVideoModel getVideo() {
        return video;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public int getCommentType() {
        return commentType;
    }

    public long getCreatetime() {
        return createtime;
    }

    public MineCommentListVo getParent() {
        return parent;
    }

    // setters for fastjson, which reads a notice message's extra (InteractiveNotificationExtraModel)
    public void setUser(CommentUserModel user) {
        this.user = user;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setVideo(MainSmallVideoModel video) {
        this.video = video;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public void setParent(MineCommentListVo parent) {
        this.parent = parent;
    }
}
