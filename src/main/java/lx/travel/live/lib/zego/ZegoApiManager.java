/*
 * Holds one shared ZegoAVKit engine and prepares it for live streaming. initSDK sets the log
 * level, test-environment and verbose flags from the build type, applies a high-level audio/video
 * config and loop-back, and requests the engine key. The engine is initialised only when the key
 * response is handled: the key is saved in user preferences, and decryptZegoKey turns it into
 * bytes, calls init and records the result. releaseSDK drops both the engine and the singleton, so
 * the next getInstance builds a new manager that needs initSDK again.
 */
package lx.travel.live.lib.zego;

import android.content.Context;

import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import lx.travel.live.api.LiveApi;
import lx.travel.live.contans.PlatfromContants;
import lx.travel.live.model.ZegoKey.ZegoVo;
import lx.travel.live.pubUse.RSA;
import lx.travel.live.utils.Base64;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public class ZegoApiManager {

    private static ZegoApiManager sInstance;
    private ZegoAVKit mZegoAVKit = null;
    private ZegoAvConfig mZegoAvConfig;
    /**
     * Allows one repeat of the key request when the server returns no data and no key is saved.
     * initSDK clears it, so each initialisation gets its own retry.
     */
    private boolean mZegoKeyRetried;

    private ZegoApiManager() {
        mZegoAVKit = new ZegoAVKit();
    }

    //单例模式
    public static ZegoApiManager getInstance() {

        // The outer test skips the lock once the instance exists. The inner test keeps a thread
        // that waited on the lock from replacing an instance another thread has just created.
        if (sInstance == null) {

            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }

        }

        return sInstance;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void initSDK(Context context) {
        mZegoAVKit.setLogLevel(context, 4, null);
        if (BuildConfig.DEBUG) {
            mZegoAVKit.setTestEnv(true);
            mZegoAVKit.setVerbose(true);
        } else {
            mZegoAVKit.setTestEnv(false);
            mZegoAVKit.setVerbose(false);
        }
        mZegoKeyRetried = false;
        // This only starts the request. Engine init with the key happens in the response handler
        // through decryptZegoKey, not here.
        initZegoKey(context);
        // 设置音视频引擎参数
        mZegoAvConfig = new ZegoAvConfig(ZegoAvConfig.Level.High);
        mZegoAvConfig.setVideoFPS(15);
        mZegoAvConfig.setVideoBitrate(800000);
        //视频码率(bps)
        mZegoAvConfig.setVideoBitrate(64000);
        mZegoAVKit.setAVConfig(mZegoAvConfig);
        mZegoAVKit.enableLoopback(true);
        // 每1000毫秒接收一次拉流质量回调
        ZegoAVKit.setPlayQualityMonitorCycle(1000);

        String version = mZegoAVKit.version();
        if (!StringUtil.isEmpty(version)) {
            LogApp.i(ZegoLiveManager.TAG, version);
        }
    }

    /**
     * Reads the key string saved in preferences, Base64-decodes it and decrypts it with
     * RSA.decryptByPublicKey. Any exception there is printed and leaves the bytes null, and a null
     * or empty result ends the method without touching the engine.
     */
    private void decryptZegoKey(Context context) {
        String zegoAppKey = UserInfoPreUtil.getInstance(context).getZegoKey();
        if (zegoAppKey != null) {
            byte[] decryptByte = null;
            try {
                decryptByte = RSA.decryptByPublicKey(Base64.decode(zegoAppKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (decryptByte != null) {
                String newZegoKey = new String(decryptByte);
                if (!StringUtil.isEmpty(newZegoKey)) {
                    // The decrypted text is a comma-separated list. From each item, the characters
                    // at indexes 2 and 3 are parsed as a hex number and cast to one byte, giving
                    // one key byte per item. An item shorter than four characters, or one with
                    // non-hex digits, throws out of this method.
                    String[] split = newZegoKey.split(",");
                    byte[] key = new byte[split.length];
                    for (int i = 0; i < split.length; i++) {
                        key[i] = ((byte) Integer.parseInt(split[i].substring(2, 4), 16));
                    }
                    // releaseSDK sets the engine to null, so a key handled after release builds a
                    // fresh engine for the init.
                    if (mZegoAVKit == null) {
                        mZegoAVKit = new ZegoAVKit();
                    }
                    PlatfromContants.ZEGO_APP_KEY = key;
                    if (BuildConfig.DEBUG) {
                        boolean init = mZegoAVKit.init(4127979162L, key, context);
                        // The boolean returned by init is saved in preferences as the
                        // SDK-initialised flag.
                        UserInfoPreUtil.getInstance(context).setZegoSDKInitSucceed(init);
                    } else {
                        boolean init = mZegoAVKit.init(4127979162L, key, context);
                        UserInfoPreUtil.getInstance(context).setZegoSDKInitSucceed(init);
                    }

                }
            }
        }
    }

    private void initZegoKey(Context context) {

        BaseRequest request = new BaseRequest();
        // Posts an empty BaseRequest as the JSON body. The result arrives in onResponse, while
        // failures are passed to the default observer handling and are not retried.
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getZegoKey(
                RequestJsonBody.getInstance().getRequestBody(request))).subscribe(new DefaultObservers<BaseResponse<ZegoVo>>() {
            @Override
            public void onResponse(BaseResponse<ZegoVo> response) {

                LogApp.e("Vivian", "------------");
                // With no data, falls back to a key saved by an earlier run; if none was saved,
                // the request is sent again once.
                if (response == null || response.data == null) {
                    if (UserInfoPreUtil.getInstance(context).getZegoKey() != null) {
                        decryptZegoKey(context);
                    } else if (!mZegoKeyRetried) {
                        mZegoKeyRetried = true;
                        initZegoKey(context);
                    }
                } else {
                    ZegoVo zegoVo = response.data;
                    if (zegoVo != null) {
                        // A returned key overwrites the saved one before decryption, so a later
                        // empty response can fall back to it.
                        UserInfoPreUtil.getInstance(context).setZegoKey(zegoVo.getZegoAppKey());
                        decryptZegoKey(context);
                    }
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                return super.onFailure(code, msg);
            }
        });
    }



    /**
     * 释放实例
     */
    public void releaseSDK() {
        // unInit runs before the fields are cleared. Afterwards getZegoAVKit returns null and
        // getInstance creates a new manager with a new engine.
        mZegoAVKit.unInit();
        mZegoAVKit = null;
        sInstance = null;

    }

    /**
     * 获取ZegoAVKit实例
     */
    public ZegoAVKit getZegoAVKit() {
        return mZegoAVKit;
    }

    /**
     * 设置音视频引擎参数
     */
    public void setZegoConfig(ZegoAvConfig config) {
        mZegoAvConfig = config;
        mZegoAVKit.setAVConfig(mZegoAvConfig);
    }

    public ZegoAvConfig getZegoAvConfig() {
        return mZegoAvConfig;
    }
}
