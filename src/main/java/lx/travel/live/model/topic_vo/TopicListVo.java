/*
 * Topic list page payload: a detail list of TopicVo for paging, plus contact and activity image
 * fields, all read through getters with no setters.
 */
package lx.travel.live.model.topic_vo;

import java.util.ArrayList;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class TopicListVo extends CommonResultList{

    private String contactphoto;//我的联系方式中的微信二维码
    private String contactid;//我的联系方式中的微信号（或qq号）
    private String forecastid;//网络节目预告二维码图片地址
    private String activityid;//安卓手机弹出的活动截图
    private ArrayList<TopicVo> detail;

    public String getContactphoto() {
        return contactphoto;
    }

    public String getContactid() {
        return contactid;
    }

    public String getForecastid() {
        return forecastid;
    }

    public String getActivityid() {
        return activityid;
    }

    public ArrayList<TopicVo> getDetail() {
        return detail;
    }

    /**
     * Paging hook; it returns the same detail list as getDetail, not a copy, so changes made
     * through either reference show in both.
     */
    @Override
    public ArrayList<TopicVo> getDataList() {
        return detail;
    }
}
