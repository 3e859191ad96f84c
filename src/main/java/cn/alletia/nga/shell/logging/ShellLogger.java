/*
 * Holds a static copy of a key-value config and checks its "c" value on every call, so applyConfig
 * takes effect from the next message.
 */
package cn.alletia.nga.shell.logging;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Writes through android.util.Log when the level named by the config's "c" lets it through.
 * No config or "OFF" writes nothing.
 */
public class ShellLogger {
    private static final String TAG = "ShellLogger";
    private static final List<String> LEVELS = Arrays.asList("TRACE", "DEBUG", "INFO", "WARN", "ERROR");
    private static HashMap<String, String> config = new HashMap<>();

    public static void applyConfig(HashMap<String, String> params) {
        // Copied, so later changes to the caller's map have no effect; null clears the config,
        // which turns logging off.
        config = params != null ? new HashMap<>(params) : new HashMap<String, String>();
    }

    public static String getConfig(String key) {
        return config.get(key);
    }

    public static void logMessage(String message) {
        if (Log.DEBUG >= threshold()) {
            Log.d(TAG, message);
        }
    }

    public static void logException(Throwable e) {
        if (Log.ERROR >= threshold()) {
            Log.e(TAG, "exception", e);
        }
    }

    // Lowest android.util.Log priority let through: TRACE is VERBOSE (2) up to ERROR (6)
    private static int threshold() {
        int index = LEVELS.indexOf(config.get("c"));
        // "WARN" is index 3, so 2 + 3 = 5 (Log.WARN): logException (6) writes and logMessage (3)
        // doesn't. An unknown, lowercase or absent value gives -1 and Integer.MAX_VALUE, above
        // every priority.
        return index < 0 ? Integer.MAX_VALUE : Log.VERBOSE + index;
    }
}
