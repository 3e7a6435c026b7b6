package lx.travel.live.utils.network;

import lx.travel.live.model.ErrorModel;

/**
 * Result of a NetWorkUtils request parsed into T.
 */
public interface NetWorkCallBack<T> {
    /** Header result "1". */
    void onSuccess(T t);

    /** No reply, an unreadable one, or after onStatusError. */
    void onError(ErrorModel errorModel);

    /** A reply whose header result is not "1". */
    void onStatusError(T t);
}
