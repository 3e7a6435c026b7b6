/*
 * Request for binding a phone. Every field is a public String, so any field not assigned stays
 * null.
 */
package lx.travel.live.model.request;

public class BindPhoneRequestModel {

    public String appid;

    public String code;

    public String mobile;

    public String mobileareacode;

    public String password;

    public String preMobile;

    public String suffixMobile;

    public String thirdToken;

    public String uid;
}
