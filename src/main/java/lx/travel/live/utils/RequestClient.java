/*
 * Builds the API endpoint URL and sends JSON POST bodies to it through the shared
 * `RequestClientFactory` client.
 */
package lx.travel.live.utils;

import android.content.Context;

import lx.travel.live.utils.network.http.ResponseHandlerInterface;
import lx.travel.live.utils.network.requestwrap.RequestClientFactory;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.apache.http.HttpEntity;

public class RequestClient {
    public static void post(Context context, HttpEntity entity, ResponseHandlerInterface responseHandler) {
        // Sets the timeout on the shared client before every post: 15 * 1000 = 15000 ms.
        RequestClientFactory.getInstance().setTimeout(15 * 1000);
        RequestClientFactory.getInstance().post(context, RequestClient.getBaseDataInterfaceUrl(), entity, "application/json", responseHandler);
    }

    public static String getBaseDataInterfaceUrl() {
        String user_url = RequestClient.getBaseUrl();
        user_url = user_url + "openapi";
        return user_url;
    }

    public static String getBaseUrl() {
        String user_url;
        // Debug builds use the domain saved in user preferences. The four listed hosts get https
        // and any other host gets plain http, so the saved value must end in "/".
        if (BuildConfig.DEBUG) {

            String currentDoMain = UserInfoPreUtil.getInstance().getCurrentDoMain();
            if ("testopenapi.app.example/".equals(currentDoMain) || "devopenapi.app.example/".equals(currentDoMain) || "android.app.example/".equals(currentDoMain) || "openapi.app.example/".equals(currentDoMain))
                user_url = "https://" + currentDoMain;
            else
                user_url = "http://" + currentDoMain;
        } else {
            // Release builds use a fixed host, chosen by `BuildConfig.TEST`.
            if (BuildConfig.TEST) {
                user_url = "https://android.app.example/";
            } else {
                user_url = "https://openapi.app.example/";
            }
        }
        return user_url;
    }

}
