/*
 * Response wrapper whose getBody override returns the LotteryVo field with the narrower type; no
 * setter is defined here.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.liveRoom.model.response.LotteryVo;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class LotteryBody extends CommonResultBody {
    private LotteryVo body;

    @Override
    public LotteryVo getBody() {
        return body;
    }
}
