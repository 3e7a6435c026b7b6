/*
 * Common result wrapper whose body is an AppStartAppVo carrying one url string.
 */
package lx.travel.live.model.app_start_pic;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class AppStartPicBody extends CommonResultBody {

    private AppStartAppVo body;

    public AppStartAppVo getBody() {
        return body;
    }

}
