package lx.travel.live.ui.userguide;

/**
 * Input of a phone login: area code and number, and either the password (type "phone") or the SMS
 * code (type "verfycode").
 */
public class PhoneLoginParamsWrap {
    private String areaCode;
    private String phoneNum;
    private String password;
    private String registCode;
    private String type;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegistCode() {
        return registCode;
    }

    public void setRegistCode(String registCode) {
        this.registCode = registCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
