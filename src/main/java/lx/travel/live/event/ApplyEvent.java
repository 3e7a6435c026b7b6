package lx.travel.live.event;

public class ApplyEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
