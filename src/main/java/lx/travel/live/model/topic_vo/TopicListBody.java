/*
 * Response wrapper for a topic list page; the one TopicListVo field serves both as the typed body
 * and as the paging list view.
 */
package lx.travel.live.model.topic_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class TopicListBody extends CommonResultListBody{

    private TopicListVo body;

    @Override
    public TopicListVo getBody() {
        return body;
    }

    /**
     * Returns the same object as getBody, upcast, since TopicListVo extends CommonResultList.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
