/*
 * Request body that is only written to. The three picture addresses are set through setters and
 * are never read inside this class.
 */
package lx.travel.live.model.request;

/**
 * 身份证照片提交请求: the uploaded front, back and in-hand pictures
 */
public class CardIDRequestModel {
    private String backUrl;
    private String frontUrl;
    private String holdUrl;

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public void setHoldUrl(String holdUrl) {
        this.holdUrl = holdUrl;
    }
}
