/*
 * Response shape for a paged list of discover topics, with pagination fields inherited from
 * BaseListModel. Each DiscoverBean holds one topic's display fields, and for live topics it also
 * holds a nested videoList of DiscoverDescribeBean entries describing individual recordings or
 * streams.
 */
package lx.travel.live.discover.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 查询最热发现老版本
 */
public class DisCoverListModel extends BaseListModel {

    public List<DiscoverBean> list;

    /**
     * A non-static inner class, so every instance belongs to an enclosing DisCoverListModel; the
     * same holds one level deeper for DiscoverDescribeBean.
     */
    public class DiscoverBean {
        public int topicId;
        public String title;
        public String description;
        public String imageUrl;
        public String createTime;
        public String viewingVolume;
        /**
         * Kept as a String, unlike status, so it is compared as text.
         */
        public String choiceStatus;
        public int status;
        public String type; // 	1：视频，2：直播

        //直播下的视频列表
        public List<DiscoverDescribeBean> videoList;

        /**
         * One recording or stream under a topic; replayurl and passwd travel together for replay
         * playback.
         */
        public class DiscoverDescribeBean {

            public String id;   //直播视频ID
            public int topicId; //发现ID
            public String videoUrl; //视频URL
            public String title;    //视频标题
            public String mainPicUrl;   //主播图片URL
            public String mainUrl;  //主播在线直播流

            public int viewingVolume;//播放量
            public int topicType;   //话题类型  1.见面 2.直播
            public String replayurl; //回放地址
            public String userId;// 主播
            public int disway; //1录播 2直播
            public int status; //1隐藏 2显示
            public String passwd;//回放地址加密密码

        }

    }

}
