package lx.travel.live.model;

public class BannerVideoModel {
    private int live;
    private String detail;

    public int getLive() {
        return live;
    }

    public String getDetail() {
        return detail;
    }
}
