/*
 * Login request made of eight public string fields, each null until assigned.
 */
package lx.travel.live.model.request;

public class LoginRequestModel {
    public String app;
    public String appToken;
    public String code;
    public String mobile;
    public String mobileareacode;
    public String passwd;
    public String smscode;
    public String uid;
}
