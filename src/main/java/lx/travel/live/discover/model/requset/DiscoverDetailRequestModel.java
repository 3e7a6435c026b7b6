/*
 * Carries the topic id sent with the topic detail and live-list requests.
 */
package lx.travel.live.discover.model.requset;

/**
*@function 查询最热发现老版本
*/
public class DiscoverDetailRequestModel {
    public int topicId;
}
