/*
 * Request body for an account application; all five fields are public strings.
 */
package lx.travel.live.model.request;

public class AccountApplyRequestModel {

    public String channel;

    public String content;

    public String mobile;

    public String mobileareacode;

    public String openid;
}
