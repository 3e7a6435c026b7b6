package lx.travel.live.discover.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 发现详情
 * 直播和见面封面下的直播列表
 * 返回列表
 */
public class DiscoverDetaiLiveListModel extends BaseListModel {


    /**
     * The activity handles null and an empty list alike: on page 1 the empty view shows, and on
     * later pages load-more stops.
     */
    public List<DiscoverDetailBean> data;
    public String title;
    public String url;

    public class DiscoverDetailBean {
        public String id;   //视频ID
        public int topicId; //发现ID
        public String userId;
        public String title;    //视频标题
        public int viewingVolume;//播放量
        public int disway;  //直播方式 1为录播，2为直播
        public int topicType;   //话题类型  1.未分类 2.见面
        public String choiceStatus;//当前是否被选中  1是 2否
        public String replayurl; //回放地址
        public int status;
        public String mainUrl;
        public int isStar;//是否点赞 0已点赞 1未点赞
        public String passwd;//加密
        public String nickName;
       }

}
