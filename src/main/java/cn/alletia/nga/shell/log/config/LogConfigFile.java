/*
 * Loads a key=value file into a static map that is swapped in whole only after the file reads
 * without error, and hands out copies of that map.
 */
package cn.alletia.nga.shell.log.config;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a key=value file. Blank lines and lines starting with # are skipped.
 */
public class LogConfigFile {
    private static final String TAG = "LogConfigFile";
    /**
     * Replaced, never edited, by load; it starts empty, so getParams gives an empty map before any
     * load.
     */
    private static HashMap<String, String> params = new HashMap<>();

    /**
     * True when the file exists and every other line is key=value. The params change only then.
     */
    public static boolean load(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        // Filled apart from params, so a file that fails halfway leaves the previous settings in
        // place.
        HashMap<String, String> read = new HashMap<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    return false;
                }
                // A repeated key keeps the value from its last line.
                read.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + path, e);
            return false;
        }
        params = read;
        return true;
    }

    public static HashMap<String, String> getParams() {
        // A copy, so callers can't change the shared map.
        return new HashMap<>(params);
    }
}
