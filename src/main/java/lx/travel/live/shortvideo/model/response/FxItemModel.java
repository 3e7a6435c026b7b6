package lx.travel.live.shortvideo.model.response;

public class FxItemModel {
    private String fxName;
    private String fxId;
    private String fxImageResId;

    public String getFxName() {
        return fxName;
    }

    public String getFxId() {
        return fxId;
    }

    public String getFxImageResId() {
        return fxImageResId;
    }
}
