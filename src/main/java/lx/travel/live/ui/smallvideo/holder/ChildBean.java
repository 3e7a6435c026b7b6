package lx.travel.live.ui.smallvideo.holder;

public class ChildBean {
    private boolean checked;
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
