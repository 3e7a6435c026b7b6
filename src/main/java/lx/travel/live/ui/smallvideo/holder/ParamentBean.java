package lx.travel.live.ui.smallvideo.holder;

public class ParamentBean {
    private String name;

    public String getName() {
        return name;
    }
}
