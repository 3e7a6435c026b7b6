package lx.travel.live.discover.model.response;

import java.io.Serializable;

import lx.travel.live.model.BaseModel;

/**
 * 查询最热发现老版本
 * {"success":true,
 * "message":null,
 * "data":{"topicId":"10125",//话题ID
 * "title":"2",//话题标题
 * "description":"2",//话题描述
 * "imageUrl":"http:/pimage1",//话题图片
 * "videoMaxTime":60,//视频最大长度
 * "videoFollow":1,//话题是否可跟拍
 * "viewingVolume":"0",//浏览量
 * "type":2,//话题类型 1：视频，2：直播
 * "status":1,//话题状态 0：正常，1：隐藏
 * "choiceStatus":"0",//是否当前选中 0：否，1：是
 * "createTime":...//创建时间
 * }
 */
public class DiscoverDetaiModel extends BaseModel implements Serializable{

    /**
     * A string here, while the request model sends topicId as an int.
     */
    public String topicId;
    public String title;
    public String description;
    public String imageUrl;
    public String viewingVolume;
    public String createTime;
    /**
     * Once the detail has loaded, the activity shows the shoot button only when this equals the
     * string "1".
     */
    public String choiceStatus;
    public int status;
    public int videoMaxTime;
    public int videoFollow;
    public int type; // 1：视频，2：直播

}
