package lx.travel.live.model;

public class FasterCommentVo {
}
