/*
 * Registration request. Every field, including birthday and sex, is a String, so no date or
 * numeric format is enforced here.
 */
package lx.travel.live.model.request;

/**
 * 注册模型
 */
public class RegistRequestModel {

    public String birthday;
    public String city;
    public String code;
    public String mobile;
    public String mobileareacode;
    public String nickName;
    public String passwd;
    public String photoUrl;
    public String sex;
}
