package lx.travel.live.mine.model.response;

public class InteractiveNotificationExtraModel {
    private String data;
    private int type;

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
