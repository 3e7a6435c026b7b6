package lx.travel.live.model.request;

public class VideoCommentDeleteRequestModel {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
