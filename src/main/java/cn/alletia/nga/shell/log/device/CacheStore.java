/*
 * Stores strings in the <package>_preferences file, looking that file up again on every call
 * through a static application context.
 */
package cn.alletia.nga.shell.log.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's default shared preferences. The context comes from
 * DeviceInfoProvider.get; before that, reads give the default and writes are dropped.
 */
public class CacheStore {
    private static Context appContext;

    /**
     * A null context is ignored, so a context set earlier stays in use.
     */
    static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(
                appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background, while getString sees the new value at once.
            prefs.edit().putString(key, value).apply();
        }
    }
}
