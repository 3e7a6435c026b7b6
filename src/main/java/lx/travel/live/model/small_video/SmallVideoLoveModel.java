package lx.travel.live.model.small_video;

public class SmallVideoLoveModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
