package lx.travel.live.ui.smallvideo.holder;

/**
 * A child row (one refuse reason) in the refuse-reason list; checked when the reviewer ticks it.
 */
public class ChildBean {
    private int id;
    private String name;
    private boolean checked;

    public ChildBean(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
