/*
 * Wraps the SharedPreferences a subclass returns from getSp with typed getters and setters, and
 * commits each write synchronously. The named variants only fix a default value.
 */
package lx.travel.live.utils.publicpref;

import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file. Subclasses choose the file through getSp(). Writes
 * are committed at once.
 */
public abstract class PrefUtilBase {

    /**
     * Called on every read and write, so it has to return the same file each time.
     */
    public abstract SharedPreferences getSp();

    public void addString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * Only this variant can tell a missing key apart from a stored empty string.
     */
    public String getStringWithDefaultValueNull(String key) {
        return getString(key, null);
    }

    public String getStringWithDefaultValueQuote(String key) {
        return getString(key, "");
    }

    public String getStringWithDefaultValue0(String key) {
        return getString(key, "0");
    }

    /**
     * Stores an empty string rather than removing the key. Afterwards
     * getStringWithDefaultValueNull returns an empty string, not null, and
     * getStringWithDefaultValue0 returns an empty string, not "0".
     */
    public void resetStringToQuote(String key) {
        addString(key, "");
    }

    public void addInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public int getIntWithDefaultValue0(String key) {
        return getInt(key, 0);
    }

    public void addLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public void addBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanWithDefaultValueFalse(String key) {
        return getSp().getBoolean(key, false);
    }

    public boolean getBooleanWithDefaultValueTrue(String key) {
        return getSp().getBoolean(key, true);
    }
}
