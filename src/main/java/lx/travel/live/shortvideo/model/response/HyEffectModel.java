package lx.travel.live.shortvideo.model.response;

/**
 * A packaged video effect: its installed package id, icon, name and colour; as a recorded span it
 * also holds the start and end time.
 */
public class HyEffectModel {
    private StringBuilder id;
    private int image;
    private String name;
    private int colorRes;
    private long endTime;
    private String strId;
    private long startTime;

    public void setId(StringBuilder id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The package id: the one set, else the one the asset manager wrote into id on install.
     */
    public String getStrId() {
        if (strId == null && id != null) {
            return id.toString();
        }
        return strId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public StringBuilder getId() {
        return id;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }
}
