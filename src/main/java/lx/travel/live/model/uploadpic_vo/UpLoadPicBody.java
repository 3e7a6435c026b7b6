/*
 * Response wrapper for a picture upload list; unlike the other list bodies here it has a setter,
 * so body can be replaced after creation.
 */
package lx.travel.live.model.uploadpic_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class UpLoadPicBody extends CommonResultListBody {

    private UpLoadPicListVo body;

    @Override
    public UpLoadPicListVo getBody() {
        return body;
    }

    public void setBody(UpLoadPicListVo body) {
        this.body = body;
    }

    /**
     * Returns whatever setBody last stored, or null before any call.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
