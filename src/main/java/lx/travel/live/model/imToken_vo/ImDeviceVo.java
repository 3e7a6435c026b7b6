package lx.travel.live.model.imToken_vo;

public class ImDeviceVo {
    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
