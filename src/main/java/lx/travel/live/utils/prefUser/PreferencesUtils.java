/*
 * Reads and writes typed values in two SharedPreferences files: the app's common file, and the
 * file kept by Flutter's shared_preferences plugin, so native code and Dart code see the same
 * values. Every write uses commit, which writes to disk on the caller's thread before returning.
 * The constants name keys of the common file. Flutter keys must be passed with their full flutter.
 * prefix, as RetrofitUtil does for flutter.authorization.
 */
package lx.travel.live.utils.prefUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import lx.travel.live.ThisApplication;

/**
 * App-wide settings in one preferences file, plus the file the Flutter side reads and writes
 * (its keys carry the "flutter." prefix).
 */
public class PreferencesUtils {

    public static final String LOGIN_CONFLICT = "login_conflict";
    public static final String ACCOUNT_CONFLICT = "account_conflict";
    public static final String ACCOUNT_DIALOG_SHOW = "account_dialog_show";
    public static final String PHONE_BIND = "phone_bind";
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    public static final String USER_LOGIN_WITH_PHONE = "user_login_with_phone";
    public static final String USER_LOGIN_WITH_PHONE_AREA = "user_login_with_phone_area";
    public static final String USER_LOGIN_MOBILE = "user_login_mobile";
    public static final String BULLETION_IS_SHOW = "bulletion_is_show";
    public static final String SOFTUPDATE_SHOW = "softupdate_show";
    public static final String HOME_PAGE = "home_page";
    public static final String LAST_LOGIN_TYPE = "last_login_type";

    private static final String PREF_NAME = "beijing_live_common_pref";
    /**
     * The file name the Flutter shared_preferences plugin uses on Android; changing it would split
     * native reads from Dart writes.
     */
    private static final String FLUTTER_PREF_NAME = "FlutterSharedPreferences";

    /**
     * Fetched on each call; Android caches one SharedPreferences instance per file name, so
     * repeated calls reuse it.
     */
    private static SharedPreferences getSp() {
        return ThisApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getFlutterSp() {
        return ThisApplication.getInstance().getSharedPreferences(FLUTTER_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key gives an empty string, not null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void removeKey(String key) {
        getSp().edit().remove(key).commit();
    }

    /** Stores the list as JSON; an empty list is stored too, which clears the old entries. */
    public static <T> void setDataList(String key, List<T> list) {
        // A null list is stored as the text null, because that is how Gson serializes null.
        getSp().edit().putString(key, new Gson().toJson(list)).commit();
    }

    public static void putFlutterString(String key, String value) {
        getFlutterSp().edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as an empty string, which the Authorization interceptor in RetrofitUtil
     * treats as no token.
     */
    public static String getFlutterString(String key) {
        return getFlutterString(key, "");
    }

    public static String getFlutterString(String key, String defValue) {
        return getFlutterSp().getString(key, defValue);
    }
}
