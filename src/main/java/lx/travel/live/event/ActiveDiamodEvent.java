/*
 * Wraps one MsgVo, which stays null until setMsgVo is called.
 */
package lx.travel.live.event;

import lx.travel.live.liveRoom.model.response.MsgVo;

public class ActiveDiamodEvent {


    private MsgVo msgVo;

    public MsgVo getMsgVo() {
        return msgVo;
    }

    public void setMsgVo(MsgVo msgVo) {
        this.msgVo = msgVo;
    }
}
