/*
 * List response wrapper holding one BannerListVo, returned both from getBody and, typed as a
 * CommonResultList, from getCommonResultList.
 */
package lx.travel.live.model.banner;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class BannerListBody extends CommonResultListBody {

    private BannerListVo body;

    @Override
    public BannerListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
