/*
 * Holds one time-effect choice: an int image reference, a name and a selection flag. No
 * constructor sets them, so the flag starts false and the name null until the setters run.
 */
package lx.travel.live.shortvideo.model.response;

/**
 * 时间特效
 */

public class TimeEffectModel {
    private boolean isSelected;
    private int timeEffectImage;
    private String timeEffectName;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getTimeEffectImage() {
        return timeEffectImage;
    }

    public void setTimeEffectImage(int timeEffectImage) {
        this.timeEffectImage = timeEffectImage;
    }

    public String getTimeEffectName() {
        return timeEffectName;
    }

    public void setTimeEffectName(String timeEffectName) {
        this.timeEffectName = timeEffectName;
    }
}
