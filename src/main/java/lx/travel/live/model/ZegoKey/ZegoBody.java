/*
 * Response wrapper whose body carries a ZegoVo holding the zegokey string.
 */
package lx.travel.live.model.ZegoKey;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class ZegoBody extends CommonResultBody {

    private ZegoVo body;

    public ZegoVo getBody() {
        return body;
    }
}
