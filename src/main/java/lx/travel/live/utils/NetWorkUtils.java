/*
 * Sends JSON POST requests to the app's API and turns the replies into typed callbacks. `post`
 * reads the saved user's token, builds the request body through `RequestPostJsonWrap`, and sends
 * it with `RequestClient`. Each successful HTTP reply goes to `parserResponse`. That method reads
 * the `header.result` code and calls `NetWorkCallBack` with the parsed object or with an
 * `ErrorModel`. One instance, bound to the application context, is shared by every caller.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;

import lx.travel.live.ThisApplication;
import lx.travel.live.contans.Global;
import lx.travel.live.model.ErrorModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.network.NetWorkCallBack;
import lx.travel.live.utils.network.RequestPostJsonWrap;
import lx.travel.live.utils.network.http.handler.TextHttpResponseHandler;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class NetWorkUtils {
    /**
     * Created lazily by `getInstance`; it holds the application context, so no activity is kept
     * alive by it.
     */
    private static NetWorkUtils mNetWorkUtils;
    private Context sContext;
    private Gson mGson = new Gson();

    private NetWorkUtils() {
        sContext = ThisApplication.getInstance();
    }

    public synchronized static NetWorkUtils getInstance() {
        if (mNetWorkUtils == null) {
            mNetWorkUtils = new NetWorkUtils();
        }
        return mNetWorkUtils;
    }

    /**
     * `clazz` is the type the whole reply body is parsed into with Gson. `netWorkCallBack` may be
     * null, in which case the reply is parsed but no one is told.
     */
    public <T> void post(final String method, HashMap<String, String> params, HashMap<String, String> extraParams, final Class<T> clazz, final NetWorkCallBack netWorkCallBack) {
        UserVo userInfo = UserInfoUtil.getUserInfo(sContext);
        // With no saved user the token stays an empty string rather than null.
        String token = "";
        if (userInfo != null)
            token = userInfo.getToken();
        final StringEntity entity = RequestPostJsonWrap.generateCommonPostEntity(sContext, method, token, params, extraParams);
        // If no request body could be built, nothing is sent and no callback is called at all.
        if (entity == null)
            return;
        RequestClient.post(sContext, (HttpEntity) entity, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int status, Header[] headers, String responseString, Throwable throwable) {
                if (netWorkCallBack != null)
                    netWorkCallBack.onError(new ErrorModel(status, responseString));
            }

            @Override
            public void onSuccess(int status, Header[] headers, String responseString) {
                // Each '%' not followed by two hex digits becomes "%25"; for example "50% off"
                // becomes "50%25 off", while "%4A" is left as is.
                responseString = responseString.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                parserResponse(responseString, clazz, netWorkCallBack);
            }


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

        });

    }

    /**
     * A missing "header", "result" or "msg" key, bad JSON or a Gson failure all end in the catch
     * block as `onError` with the exception message.
     */
    private <T> void parserResponse(String s, Class<T> clazz, NetWorkCallBack netWorkCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject jsonObject_header = jsonObject.getJSONObject("header");
            String state = jsonObject_header.getString("result");
            String msg = jsonObject_header.getString("msg");
            T t = mGson.fromJson(s, clazz);
            // Success needs both result "1" and a non-null parsed object.
            if (netWorkCallBack != null && "1".equals(state) && t != null) {
                netWorkCallBack.onSuccess(t);
            } else if (netWorkCallBack != null && !"1".equals(state) && t != null) {
                netWorkCallBack.onStatusError(t);
                netWorkCallBack.onError(new ErrorModel(0, ""));
                // Result "-9" also opens `MainActivity` with the header message, unless the
                // `ACCOUNT_DIALOG_SHOW` preference is the string "true".
                if ("-9".equals(state) && sContext != null && !"true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false"))) {//账号异常
                    Intent intent = new Intent(sContext, MainActivity.class);
                    // `FLAG_ACTIVITY_NEW_TASK` is needed because `sContext` is the application
                    // context, not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Global.ACCOUNT_APPLY, msg);
                    sContext.startActivity(intent);
                }
            } else if (netWorkCallBack != null) {
                // Reached when the body parsed to null, for example an empty reply.
                netWorkCallBack.onError(new ErrorModel(0, "返回数据为空"));
            }
            return;
        } catch (Exception e) {
            if (netWorkCallBack != null)
                netWorkCallBack.onError(new ErrorModel(0, e.getMessage()));
        }
    }

}
