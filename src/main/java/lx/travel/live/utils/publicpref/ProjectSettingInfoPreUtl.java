/*
 * Stores device and app strings (IMEI, MAC, version name and a trailer notice value) in one
 * SharedPreferences file, reached through a lazily created shared instance. Each getter and setter
 * pair passes a fixed key to string helpers inherited from PrefUtilBase. getSp() overrides the
 * base accessor and returns the preferences opened by the constructor.
 */
package lx.travel.live.utils.publicpref;

import android.content.Context;
import android.content.SharedPreferences;

public class ProjectSettingInfoPreUtl extends PrefUtilBase {

    public static final String DEVICE_INFO_IMEI = "device_info_imei";
    public static final String DEVICE_INFO_MAC = "device_info_mac";
    public static final String CURRENT_VERSION_NAME = "current_version_name";
    /**
     * Unlike the other keys, this one is a private instance field rather than a public static
     * constant, so callers outside the class cannot read it.
     */
    private String TRAILER_OPEN_NOTICE = "trailer_open_notice";

    /**
     * 默认的pref文件名
     */
    private static final String DEFAULT_PREF_NAME = "beijing_project_setting_pref";
    /**
     * 共享首选项
     */
    private static SharedPreferences sp;

    private static ProjectSettingInfoPreUtl instance;

    public ProjectSettingInfoPreUtl(Context mContext, String prefName, int mode) {
        sp = mContext.getSharedPreferences(prefName, mode);
    }

    /**
     * The instance is created on the first call only. Later calls return it unchanged even if
     * prefName or mode differ, so the first caller fixes the file.
     */
    public static ProjectSettingInfoPreUtl getInstance(Context context,
                                                       String prefName, int mode) {
        if (instance == null) {
            instance = new ProjectSettingInfoPreUtl(context, prefName, mode);
        }
        return instance;
    }

    public static ProjectSettingInfoPreUtl getInstance(Context context,
                                                       String prefName) {
        // Mode 0 is Context.MODE_PRIVATE.
        return getInstance(context, prefName, 0);
    }

    public static ProjectSettingInfoPreUtl getInstance(Context context) {
        // With no name given, the first call opens DEFAULT_PREF_NAME in private mode.
        return getInstance(context, DEFAULT_PREF_NAME);
    }

    @Override
    public SharedPreferences getSp() {
        return sp;
    }

    public void setSpDeviceIMEI(String imei) {
        addString(DEVICE_INFO_IMEI, imei);
    }

    public String getSpDeviceIMEI() {
        return getStringWithDefaultValueQuote(DEVICE_INFO_IMEI);
    }

    public void setSpDeviceMAC(String mac) {
        addString(DEVICE_INFO_MAC, mac);
    }

    public String getSpDeviceMAC() {
        return getStringWithDefaultValueQuote(DEVICE_INFO_MAC);
    }

    public void setSpCurrentVersionName(String currentVersionName) {
        addString(CURRENT_VERSION_NAME, currentVersionName);
    }

    public String getSpCurrentVersionName() {
        return getStringWithDefaultValueQuote(CURRENT_VERSION_NAME);
    }

    public void setSpTrailerOpenNotice(String trailerNotice) {
        addString(TRAILER_OPEN_NOTICE, trailerNotice);
    }

    public String getSpTrailerOpenNotice() {
        return getStringWithDefaultValueQuote(TRAILER_OPEN_NOTICE);
    }
}
