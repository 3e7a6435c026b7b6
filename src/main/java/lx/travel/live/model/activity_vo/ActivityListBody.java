/*
 * List response wrapper holding one ActivityListVo, returned both from getBody and, typed as a
 * CommonResultList, from getCommonResultList.
 */
package lx.travel.live.model.activity_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class ActivityListBody extends CommonResultListBody {

    private ActivityListVo body;


    @Override
    public ActivityListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }

}
