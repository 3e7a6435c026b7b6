/*
 * Response envelope whose getBody override narrows the inherited accessor so it returns the
 * location payload as UploadLBSVo.
 */
package lx.travel.live.model.lbs_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UploadLBSBody extends CommonResultBody {
    private UploadLBSVo body;

    @Override
    public UploadLBSVo getBody() {
        return body;
    }

    public void setBody(UploadLBSVo body) {
        this.body = body;
    }
}
