/*
 * Request of three strings: mobile, mobileareacode and type.
 */
package lx.travel.live.model.request;

/**
 * 发送验证码模型
 */
public class VerfyCodeRequestModel {

    public String mobile;

    public String mobileareacode;

    public String type;
}
