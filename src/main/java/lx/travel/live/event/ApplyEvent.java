package lx.travel.live.event;

/**
 * Posted when the live application state changes; flag 0 means the application was submitted.
 */
public class ApplyEvent {
    private int flag;

    public ApplyEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
