/*
 * Four strings; compared with VerfyCodeRequestModel it adds the code field.
 */
package lx.travel.live.model.request;

/**
 * 验证验证码模型
 */
public class VerificationCodeRequestModel {

    public String code;

    public String mobile;

    public String mobileareacode;

    public String type;
}
