/*
 * Setter-only holder of the real name and ID card number sent for real-name verification.
 */
package lx.travel.live.shortvideo.model.request;

/**
 * 实名认证请求
 */
public class CertificationRequestModel {
    private String realName;
    private String cardNo;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
