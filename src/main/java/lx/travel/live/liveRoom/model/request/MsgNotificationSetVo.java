/*
 * Holds one push setting string, exposed only through a getter.
 */
package lx.travel.live.liveRoom.model.request;

public class MsgNotificationSetVo {

    private String push;

    public String getPush() {
        return push;
    }
}
