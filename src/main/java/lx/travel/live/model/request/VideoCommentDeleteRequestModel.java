/*
 * Request body carrying only the id of the comment to delete.
 */
package lx.travel.live.model.request;

/**
 * 删除小视频评论请求
 */
public class VideoCommentDeleteRequestModel {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
