/*
 * Resolves the app's distribution channel from the application meta-data and maps it to a numeric
 * channel code and a display name. initDate, or the first getChannelCode call that finds
 * mChannelCode empty, reads the channel entry into mPlatformCode, falling back to "SelfWeb". It
 * then stores the result of convertToCode in mChannelCode. convertToCode and convertToGrowing both
 * switch on mPlatformCode, so they reflect whichever channel was loaded last; before any load they
 * use the "SelfWeb" default. Both fields are public static state shared by all callers.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 说明：渠道管理工具
 */

public class ChannelCode {


    /**
     * Empty until initDate or getChannelCode fills it. getChannelCode treats the empty value as
     * its signal to load.
     */
    public static String mChannelCode = "";

    //默认为自有平台渠道
    public static String mPlatformCode = "SelfWeb";

    /**
     * 获取渠道号
     *
     * @param context
     */
    public static void initDate(Context context) {
        // getMetaData returns null for a missing entry or any read error. The empty check below
        // turns both cases into "SelfWeb", which also keeps the string switches from being handed
        // null, since a switch on a null string throws.
        mPlatformCode = getMetaData(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(mPlatformCode)) {
            mPlatformCode = "SelfWeb";
        }
        // This depends on mPlatformCode having just been set, so it must stay after the assignment
        // above.
        mChannelCode = convertToCode();
    }

    /**
     * 渠道编码
     *
     * @return
     */
    public static String convertToCode() {
        // Matching is exact and case-sensitive, and every unlisted name falls to this default.
        // "SelfWeb" returns "1010", and an unknown name such as "Foo" also returns "1010".
        String mCode = "1010";
        switch (mPlatformCode) {
            case "SelfWeb":
                mCode = "1010";
                break;
            case "AnZhi":
                mCode = "1023";
                break;
            case "HuaWei":
                mCode = "1025";
                break;
            case "YingYongHui":
                mCode = "1015";
                break;
            case "PP":
                mCode = "1013";
                break;
            case "LianXiang":
                mCode = "1033";
                break;
            case "XiaoMi":
                mCode = "1016";
                break;
            case "OPPO":
                mCode = "1030";
                break;
            case "VIVO":
                mCode = "1032";
                break;
            case "BaiDu":
                mCode = "1022";
                break;
            case "SouGou":
                mCode = "1018";
                break;
            case "YingYongBao":
                mCode = "1011";
                break;
            case "MuMaYi":
                mCode = "1019";
                break;
            case "BBK":
                mCode = "1028";
                break;
            case "UC":
                mCode = "1014";
                break;
            case "WanDouJia":
                mCode = "1017";
                break;
            case "KuPai":
                mCode = "1027";
                break;
            case "LeShi":
                mCode = "1026";
                break;
            case "MeiZu":
                mCode = "1020";
                break;
            case "P360":
                mCode = "1012";
                break;
            case "JinLi":
                mCode = "1029";
                break;
            case "SamSung":
                mCode = "1031";
                break;
            case "JiFeng":
                mCode = "1021";
                break;
        }
        return mCode;
    }

    /**
     * 渠道名称
     *
     * @return
     */
    public static String convertToGrowing() {
        // Uses the same keys as convertToCode with the same rule: any unlisted name gives the
        // "SelfWeb" display name.
        String mGrowing = "示例应用";
        switch (mPlatformCode) {
            case "SelfWeb":
                mGrowing = "示例应用";
                break;
            case "AnZhi":
                mGrowing = "安智";
                break;
            case "HuaWei":
                mGrowing = "华为";
                break;
            case "YingYongHui":
                mGrowing = "应用汇";
                break;
            case "PP":
                mGrowing = "PP";
                break;
            case "LianXiang":
                mGrowing = "联想";
                break;
            case "XiaoMi":
                mGrowing = "小米";
                break;
            case "OPPO":
                mGrowing = "OPPO";
                break;
            case "VIVO":
                mGrowing = "VIVO";
                break;
            case "BaiDu":
                mGrowing = "百度";
                break;
            case "SouGou":
                mGrowing = "搜狗";
                break;
            case "YingYongBao":
                mGrowing = "应用宝";
                break;
            case "MuMaYi":
                mGrowing = "木蚂蚁";
                break;
            case "BBK":
                mGrowing = "步步高";
                break;
            case "UC":
                mGrowing = "UC";
                break;
            case "WanDouJia":
                mGrowing = "豌豆荚";
                break;
            case "KuPai":
                mGrowing = "酷派";
                break;
            case "LeShi":
                mGrowing = "乐视";
                break;
            case "MeiZu":
                mGrowing = "魅族";
                break;
            case "P360":
                mGrowing = "360";
                break;
            case "JinLi":
                mGrowing = "金立";
                break;
            case "SamSung":
                mGrowing = "三星";
                break;
            case "JiFeng":
                mGrowing = "机锋";
                break;
        }
        return mGrowing;
    }


    /**
     * 获取指定渠道号，没有返回自有平台号
     */
    public static String getChannelCode(Context context) {

        // Reloads the channel only when no code is cached, so once a code is stored the meta-data
        // is not read again here.
        if (StringUtil.isEmpty(mChannelCode)) {
            mPlatformCode = getMetaData(context, "UMENG_CHANNEL");
            if (StringUtil.isEmpty(mPlatformCode)) {
                mPlatformCode = "SelfWeb";
            }
        }
        // The two checks are separate steps. The first refreshes mPlatformCode, and the second
        // computes the code from it.
        if (StringUtil.isEmpty(mChannelCode)) {
            mChannelCode = convertToCode();
            if (StringUtil.isEmpty(mChannelCode)) {
                mChannelCode = "1010";
            }
        }
        return mChannelCode;
    }

    /**
     * 获取application中指定的meta-data 调用方法时key就是UMENG_CHANNEL
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    private static String getMetaData(Context context, String key) {
        // Any exception while looking up the package or reading its meta-data is swallowed and
        // null is returned, the same as for a missing key.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(key);
            if (value != null) {
                // Non-string meta-data values, such as numbers, are turned into text with
                // toString.
                return value.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

}
