/*
 * Reads string settings from the <package>_preferences file of the context given to init; before
 * init every read returns the default passed in.
 */
package cn.alletia.nga.shell.log.config;

import android.content.Context;

/**
 * Settings from the app's default shared preferences.
 */
public class ShellConfig {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static String getString(String key, String defaultValue) {
        if (appContext == null) {
            return defaultValue;
        }
        return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
