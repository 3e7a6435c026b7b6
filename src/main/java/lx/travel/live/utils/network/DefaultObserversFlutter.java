package lx.travel.live.utils.network;

import lx.travel.live.ThisApplication;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

/**
 * Observer of a call to the second backend (RetrofitUtil.createService(url, ..)). That backend
 * answers in the same envelope but marks success with code "200"; its failures are only shown,
 * since its codes are not the app backend's account codes.
 */
public abstract class DefaultObserversFlutter<T extends BaseResponse> extends DefaultObservers<T> {

    public static final String SUCCESS = "200";

    @Override
    public void handleResult(T response) {
        if (SUCCESS.equals(response.code)) {
            onResponse(response);
        } else {
            onFailure(response);
        }
    }

    @Override
    public int onFailure(String code, String message) {
        ToastTools.showToast(ThisApplication.getInstance(), message);
        return RESULT_NORMAL;
    }
}
