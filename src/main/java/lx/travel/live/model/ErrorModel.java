package lx.travel.live.model;

/**
 * Failure of a legacy request: the HTTP status (0 when the reply arrived) and a message.
 */
public class ErrorModel {
    private int status;
    private String msg;

    public ErrorModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
