package lx.travel.live.ui.newMedia.publish;

public class ShiCaoBean {
    private String data;

    public String getData() {
        return data;
    }
}
