/*
 * Response model for a paged activity list: body carries the items in detail and the paging state
 * in pager.
 */
package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.activity_vo.ActivityVo;
import lx.travel.live.utils.network.paging.vo.PagerVo;

public class ActiveListModel extends BaseModel
{
    private Body body;

    public Body getBody()
    {
        return body;
    }

    public void setBody(Body body)
    {
        this.body = body;
    }

    /**
     * Non-static inner class, so each Body holds a reference to its enclosing ActiveListModel and
     * needs one to be created.
     */
    public class Body
    {
        private List<ActivityVo> detail;
        private PagerVo pager;

        public PagerVo getPager()
        {
            return pager;
        }

        public void setPager(PagerVo pager)
        {
            this.pager = pager;
        }

        public List<ActivityVo> getDetail()
        {
            return detail;
        }

        public void setDetail(List<ActivityVo> detail)
        {
            this.detail = detail;
        }
    }
}
