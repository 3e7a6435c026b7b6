package lx.travel.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public class BuildConfig {
    public static boolean DEBUG;
    public static boolean LOGDEBUG = true;
    public static boolean TEST = false;

    /**
     * 读取清单文件里AndroidManifest.xml里META_DATA值，动态屏蔽线上日志
     *
     * @param context
     */
    public static void initDebug(Context context) {
        String isDebug = getMetaData(context, "isDebug");
        if (Boolean.valueOf(isDebug)) {
            String doMainStr = UserInfoPreUtil.getInstance().getCurrentDoMain();
            if ("openapi.app.example".equals(doMainStr)) {
                isDebug = "false";
            } else {
                isDebug = "true";
            }
        }
        if (!StringUtil.isEmpty(isDebug)) {
            DEBUG = Boolean.valueOf(isDebug);
        } else {
            DEBUG = false;
        }

        String logDebug = getMetaData(context, "LogDebug");
        if (!StringUtil.isEmpty(logDebug)) {
            LOGDEBUG = Boolean.valueOf(logDebug);
        } else {
            LOGDEBUG = false;
        }

        String isTest = getMetaData(context, "isTest");
        if (!StringUtil.isEmpty(isTest)) {
            TEST = Boolean.valueOf(isTest);
        } else {
            TEST = false;
        }
    }

    /**
     * 获取application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }}
