package lx.travel.live.event;

import lx.travel.live.model.user_vo.UserVo;

/**
 * Asks the live room to show a notice: either a text (red for failures) or, with eventType 1, the
 * follow state of a user.
 */
public class ShowNotifyEvent {
    public String text;
    public boolean isRed;
    private int eventType;
    private UserVo userVo;
    private String contact;

    public ShowNotifyEvent() {
    }

    public ShowNotifyEvent(String text, boolean isRed) {
        this.text = text;
        this.isRed = isRed;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
