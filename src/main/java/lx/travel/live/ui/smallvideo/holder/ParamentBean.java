package lx.travel.live.ui.smallvideo.holder;

/**
 * A group row (reason class) in the refuse-reason list.
 */
public class ParamentBean {
    private int id;
    private String name;
    private boolean checked;

    public ParamentBean(int id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }
}
