/*
 * List response wrapper holding one DepositListVo. getBody returns it only as Object, so callers
 * need a cast or getCommonResultList.
 */
package lx.travel.live.model.deposit;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class DepositBody extends CommonResultListBody {

    private DepositListVo body;


    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
