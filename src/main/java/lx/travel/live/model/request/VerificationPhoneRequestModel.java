/*
 * Request holding only a mobile number and its area code.
 */
package lx.travel.live.model.request;

/**
 * 验证手机号模型
 */
public class VerificationPhoneRequestModel {

    public String mobile;

    public String mobileareacode;
}
