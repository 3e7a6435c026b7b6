package lx.travel.live.mine.model.response;

public class MineCommentListVo {
    private String user;
    private int createtime;
    private String video;
    private String commentDesc;
    private int commentType;
    private String parent;

    public String getUser() {
        return user;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getVideo() {
        return video;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getParent() {
        return parent;
    }
}
