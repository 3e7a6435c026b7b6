package lx.travel.live.ui.newMedia.live;

public class RongImMessageBean {
    private String data;

    public String getData() {
        return data;
    }
}
