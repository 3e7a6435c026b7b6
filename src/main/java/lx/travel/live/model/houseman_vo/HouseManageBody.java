/*
 * Common result wrapper whose body is a HouseManageVo with controlid, type and remaind.
 */
package lx.travel.live.model.houseman_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class HouseManageBody extends CommonResultBody {

    private HouseManageVo body;

    public HouseManageVo getBody() {
        return body;
    }
}
