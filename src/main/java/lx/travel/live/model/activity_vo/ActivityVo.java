/*
 * Holds one activity as plain string fields, even where the values look numeric, so any number
 * parsing happens in the caller. Only isAttention has a setter, so every other value is fixed once
 * the object is filled from outside. Implementing Serializable lets the whole object go through
 * standard Java serialization.
 */
package lx.travel.live.model.activity_vo;

import java.io.Serializable;

/**
 * 活动
 */
public class ActivityVo implements Serializable {
    private String url;
    private String islive;
    private String livenums;
    private String name;
    private String peoplenums;
    private String isAttention;
    private String subscribeNum;
    private String browseNum;
    private String status;
    private String id;
    private String activityType;

    public String getUrl() {
        return url;
    }

    public String getIslive() {
        return islive;
    }

    public String getLivenums() {
        return livenums;
    }

    public String getName() {
        return name;
    }

    public String getPeoplenums() {
        return peoplenums;
    }

    public String getIsAttention() {
        return isAttention;
    }

    /**
     * The only mutator, so a caller can flip the follow state in place without rebuilding the
     * object; all other fields keep the values they were filled with.
     */
    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getActivityType() {
        return activityType;
    }
}
