package lx.travel.live.utils.network;

import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.util.LogUtil;

/**
 * Observer of a call to the second backend (RetrofitUtil.createService(url, ..)). That backend
 * answers in the same envelope but marks success with code "200". Its failures are only logged:
 * its codes are not the app backend's account codes, and callers show their own message.
 */
public abstract class DefaultObserversFlutter<T extends BaseResponse> extends DefaultObservers<T> {

    public static final String SUCCESS = "200";

    @Override
    public void onNext(T response) {
        if (SUCCESS.equals(response.code)) {
            onResponse(response);
        } else {
            handleResult(response);
        }
    }

    @Override
    public int onFailure(String code, String message) {
        LogUtil.e("DefaultObserversFlutter", code + " " + message);
        return RESULT_NORMAL;
    }
}
