// Stand-in for the QuickSDK host: its settings, read from assets/quicksdk.properties.
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class AppConfig {
    private static final String TAG = "AppConfig";
    private Properties config;

    public static AppConfig getInstance() {
        return Holder.instance;
    }

    // reads the settings once, from the first activity handed to the host
    public void load(Context context) {
        if (config != null) {
            return;
        }
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(context.getAssets().open("quicksdk.properties"), "UTF-8")) {
            p.load(in);
            config = p;
        } catch (IOException e) {
            Log.e(TAG, "quicksdk.properties not read", e);
        }
    }

    public String getConfigValue(String key) {
        return config == null ? null : config.getProperty(key);
    }

    public String getChannelType() {
        return getConfigValue("channel_type");
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }

    private static class Holder {
        static AppConfig instance = new AppConfig();
    }
}
