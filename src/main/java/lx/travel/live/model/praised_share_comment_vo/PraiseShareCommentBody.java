/*
 * Response envelope that overrides getBody with a covariant return type. Callers get the
 * PraiseShareCommentVo payload directly, without casting the result of the inherited accessor.
 */
package lx.travel.live.model.praised_share_comment_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class PraiseShareCommentBody extends CommonResultBody {

    private PraiseShareCommentVo body;

    @Override
    public PraiseShareCommentVo getBody() {
        return body;
    }

    public void setBody(PraiseShareCommentVo body) {
        this.body = body;
    }
}
