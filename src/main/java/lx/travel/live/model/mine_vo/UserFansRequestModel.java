/*
 * Request holder with one public string field.
 */
package lx.travel.live.model.mine_vo;

public class UserFansRequestModel {
    public String fuid;// 用户ID
}
