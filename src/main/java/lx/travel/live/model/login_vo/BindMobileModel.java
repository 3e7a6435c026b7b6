/*
 * Public-field holder for a mobile binding result. The code field is an int, and every other field
 * is a String.
 */
package lx.travel.live.model.login_vo;

public class BindMobileModel {

    public String account;

    public String appid;

    public String bindInfo;

    public String bindType;

    public int code;

    public String message;

    public String mobile;

    public String nickName;

    public String uid;

}
