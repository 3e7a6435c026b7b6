package lx.travel.live.event;

public class ShowNotifyEvent {
    private int eventType;
    private UserVo userVo;
    private String contact;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
