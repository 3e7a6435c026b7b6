package lx.travel.live.model;

/**
 * 快捷评论: one ready-made comment offered in the live room.
 */
public class FasterCommentVo {
    private String content;

    public String getContent() {
        return content;
    }
}
