/*
 * Receives single log maps, collections of them and crash text, after init supplies the context,
 * the app id and the isLog2File flag.
 */
package cn.alletia.nga.shell.log;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

/**
 * Where log maps and crash text go.
 */
public interface LogSink {
    void init(Context context, String appId, boolean isLog2File);

    void logMap(Map<String, String> data);

    void logMaps(Collection<Map<String, String>> data);

    void logCrash(String crashLogStr);
}
