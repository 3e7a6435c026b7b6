package lx.travel.live.utils.network.paging.vo;

import java.io.Serializable;

/**
 * Header of a legacy reply: result "1" is success, a negative code is an error; msg is the
 * server's text and info the text shown to the user.
 */
public class ResultHeaderVo implements Serializable {
    private String result;
    private String msg;
    private String info;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
