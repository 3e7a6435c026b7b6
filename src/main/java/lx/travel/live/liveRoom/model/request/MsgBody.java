/*
 * Response wrapper holding a MsgVo: getBody returns it with the narrower type, setBody replaces
 * it, and it is null until set.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class MsgBody extends CommonResultBody {
    private MsgVo body;

    @Override
    public MsgVo getBody() {
        return body;
    }

    public void setBody(MsgVo body) {
        this.body = body;
    }
}
