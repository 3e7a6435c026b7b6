package lx.travel.live.utils.network.flutter.network;

import java.io.Serializable;

/**
 * Envelope of every Retrofit reply: {"code", "message", "data"}. On the app's backend code "1"
 * is success and a negative code an error (see ResultCodeUtil); paging sits inside data.
 */
public class BaseResponse<T> implements Serializable {
    public static final String SUCCESS = "1";

    public String code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
