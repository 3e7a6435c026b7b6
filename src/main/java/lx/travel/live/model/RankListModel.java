package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.paging.vo.PagerVo;

/**
 * One page of a rank list: the ranked users in detail and the paging data in pager.
 */
public class RankListModel extends BaseModel
{
    private Body body;

    public Body getBody()
    {
        return body;
    }

    public class Body
    {
        private List<UserVo> detail;
        private PagerVo pager;

        public List<UserVo> getDetail()
        {
            return detail;
        }

        public PagerVo getPager()
        {
            return pager;
        }
    }
}
