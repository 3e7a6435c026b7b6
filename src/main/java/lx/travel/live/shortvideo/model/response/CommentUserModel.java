package lx.travel.live.shortvideo.model.response;

import java.io.Serializable;

/**
 * The writer (or addressee) of a video comment.
 */
public class CommentUserModel implements Serializable {
    private int userid;
    private String nickname;
    private String photo;
    private int sex;

    public int getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    // for fastjson, which reads a notice message's extra
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
