// Stands in for UMeng share's UMShareAPI: third-party sign-in with QQ, WeChat and Weibo. Each platform has one
// account on this device (an id made on first use); signing in hands back its id with a fresh access token,
// and deleteOauth withdraws that token. Answers come on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, String> uids = new HashMap<>();
    private final Map<SHARE_MEDIA, String> tokens = new HashMap<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile(platform));
            }
        });
    }

    private synchronized Map<String, String> profile(SHARE_MEDIA platform) {
        String uid = uids.get(platform);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            uids.put(platform, uid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(platform, token);
        // the keys the app's sign-in code reads
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("access_token", token);
        return data;
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            tokens.remove(platform);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /** The platform clients answer through the activity result; there are none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
