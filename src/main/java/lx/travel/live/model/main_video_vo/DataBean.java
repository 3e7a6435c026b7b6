/*
 * Serializable video list item with nested user and topic beans. Both nested classes also
 * implement Serializable, because Java serialization of a DataBean walks its fields and would fail
 * on a non-serializable topic or user. Counts such as comments, loves and views are strings, while
 * ids, sizes and flags are ints.
 */
package lx.travel.live.model.main_video_vo;

import java.io.Serializable;

public class DataBean implements Serializable {

    public TopicBean topic;

    public String title;

    public UserBean user;

    public int userId;

    public String commentCount;

    /**
     * Held as a long, so it has room for millisecond timestamps beyond the int range.
     */
    public long uploadTime;

    public String loveCount;

    public int choiceStatus;

    public String viewingVolume;

    public int topicid;

    public int videoTime;

    public int level;

    public int id;

    public String videoUrl;


    public String videoDesc;

    public int mainPicWidth;

    /**
     * Typed Object, so any value a deserializer puts here is kept as-is, and readers must check
     * its type before casting.
     */
    public Object shareUrl;

    public int mainPicHeight;

    public String mainPicUrl;

    /**
     * Only user has accessors; every other field is read and written directly.
     */
    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static nested, so a UserBean can be created or deserialized without an enclosing DataBean
     * instance.
     */
    public static class UserBean implements Serializable {

        public int level;

        public String nickname;

        public String photo;

        public int sex;

        public int userId;
    }

    public static class TopicBean implements Serializable {

        public String createTime;

        public String description;

        /**
         * Typed Object like shareUrl, so its runtime type depends on whatever fills it.
         */
        public Object imageUrl;

        public int status;

        public String title;

        public String topicId;

        public String type;

        public int viewingVolume;
    }
}
