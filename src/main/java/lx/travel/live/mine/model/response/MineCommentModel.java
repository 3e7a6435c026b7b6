/*
 * Response entry for one comment: ids of the author, the target user and the video, the text, two
 * time fields, and embedded profiles of the author and the target user.
 */
package lx.travel.live.mine.model.response;

import lx.travel.live.model.small_video.MainSmallVideoModel;

/**
 * 评论的响应
 */
public class MineCommentModel {
    public String id;
    public int commentType;//type:1文字、2表情3语音'
    public Long userId;
    public Long toUserId;
    /**
     * Boxed ids can be null, unlike the int userid inside the embedded profiles.
     */
    public Long videoId;

    //该回复关联的小视频可能被删除
    public MainSmallVideoModel video;

    public String commentDesc;
    public String relativeTime;//相对时间
    /**
     * Raw timestamp kept as a primitive, so an unset value reads as 0; relativeTime is a separate,
     * already formatted string.
     */
    public long createtime;//评论的时间

    /**
     * UserBean and ToUserBean declare identical fields but are separate types, so a value of one
     * cannot be assigned to the other.
     */
    public UserBean user;
    public ToUserBean toUser;

    public static class UserBean {
        public String fakeid;
        public String fakeidstr;
        public int userid;
        public String photo;
        public String nickname;
        public int level;
        public int sex;
    }

    public static class ToUserBean {
        public String fakeid;
        public String fakeidstr;
        public int userid;
        public String photo;
        public String nickname;
        public int level;
        public int sex;
    }
}
