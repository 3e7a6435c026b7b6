package lx.travel.live.utils.network.requestwrap;

import lx.travel.live.utils.NetWorkUtils;
import lx.travel.live.utils.RequestWrapCallBack;

/**
 * Base of the request wraps: posts through NetWorkUtils and reports events to the callback.
 */
public class BaseRequestWrap {
    protected RequestWrapCallBack mRequestWrapCallBack;
    protected NetWorkUtils mNetWorkUtils = NetWorkUtils.getInstance();

    public BaseRequestWrap(RequestWrapCallBack requestWrapCallBack) {
        this.mRequestWrapCallBack = requestWrapCallBack;
    }
}
