/*
 * Response wrapper holding a MsgNotificationSetVo: getBody returns it with the narrower type,
 * setBody replaces it, and it is null until set.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class MsgNotificationSetBody extends CommonResultBody {

    private MsgNotificationSetVo body;

    @Override
    public MsgNotificationSetVo getBody() {
        return body;
    }

    public void setBody(MsgNotificationSetVo body) {
        this.body = body;
    }
}
