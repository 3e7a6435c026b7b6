package lx.travel.live.shortvideo.model.response;

/**
 * A capture filter: the engine's fx id ("None" for no filter), its shown name and its icon.
 */
public class FxItemModel {
    private String fxId;
    private String fxName;
    private int fxImageResId;

    public FxItemModel(String fxId, String fxName, int fxImageResId) {
        this.fxId = fxId;
        this.fxName = fxName;
        this.fxImageResId = fxImageResId;
    }

    public String getFxId() {
        return fxId;
    }

    public String getFxName() {
        return fxName;
    }

    public int getFxImageResId() {
        return fxImageResId;
    }
}
