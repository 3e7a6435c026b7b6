/*
 * Legacy reply model: BaseModel supplies the header, and Body holds the activity's fields together
 * with one page of VideoVo items and its PagerVo. Body is a non-static inner class, so each
 * instance keeps a reference to its enclosing ActiveDetailModel.
 */
package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.network.paging.vo.PagerVo;

/**
 * One activity with its details and one page of its videos in detail. isAttention is "1" when
 * the user has subscribed to the activity.
 */
public class ActiveDetailModel extends BaseModel
{
    private Body body;

    public Body getBody()
    {
        return body;
    }

    public class Body
    {
        /**
         * detail is one page of videos; pager gives its position in the paging.
         */
        private List<VideoVo> detail;
        private PagerVo pager;
        private String name;
        private String url;
        private String content;
        /**
         * status, subscribeNum and the begin and end times stay strings as received, so they must
         * be parsed before comparing or counting.
         */
        private String status;
        private String subscribeNum;
        private String begintime;
        private String endtime;
        private String isAttention;
        private String shareurl;
        private String sharetitle;
        private String userid;

        public List<VideoVo> getDetail()
        {
            return detail;
        }

        public PagerVo getPager()
        {
            return pager;
        }

        public String getName()
        {
            return name;
        }

        public String getUrl()
        {
            return url;
        }

        public String getContent()
        {
            return content;
        }

        public String getStatus()
        {
            return status;
        }

        public String getSubscribeNum()
        {
            return subscribeNum;
        }

        public String getBegintime()
        {
            return begintime;
        }

        public String getEndtime()
        {
            return endtime;
        }

        public String getIsAttention()
        {
            return isAttention;
        }

        /**
         * This is the only setter, so isAttention is the one field that can change after parsing;
         * every other field is read-only.
         */
        public void setIsAttention(String isAttention)
        {
            this.isAttention = isAttention;
        }

        public String getShareurl()
        {
            return shareurl;
        }

        public String getSharetitle()
        {
            return sharetitle;
        }

        public String getUserid()
        {
            return userid;
        }
    }
}
