/*
 * Paged response wrapper around a MsgListVo. getBody and getCommonResultList both return the same
 * body field, so typed callers and generic paging code see one object, which is null until setBody
 * is called.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class MsgListBody extends CommonResultListBody {

    private MsgListVo body;

    @Override
    public MsgListVo getBody() {
        return body;
    }

    public void setBody(MsgListVo body) {
        this.body = body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
