/*
 * Turns maps of string fields and crash text into backtick-delimited log lines and posts them as a
 * JSON batch through RequestManager under the "sdk.shell.log" request. init must run first: it
 * records the app id sent with every batch, registers the app and device collectors with
 * RequestManager and applies file-based logging settings. Replies to a send can add actions to a
 * static forbidden set shared by all instances. Later logMap and logMaps calls then drop any map
 * whose "action" value is in that set or in the comma-separated "shellLogConfig" value from
 * ShellConfig.
 */
package cn.alletia.nga.shell.log;

import android.content.Context;
import android.text.TextUtils;

import cn.alletia.nga.shell.logging.ShellLogger;
import cn.alletia.nga.shell.network.ApiClient;
import cn.alletia.nga.shell.network.Request;
import cn.alletia.nga.shell.network.Response;
import cn.alletia.nga.shell.log.config.LogConfigFile;
import cn.alletia.nga.shell.log.config.ShellConfig;
import cn.alletia.nga.shell.log.net.ApiResponse;
import cn.alletia.nga.shell.log.net.EnvConfig;
import cn.alletia.nga.shell.log.net.RequestManager;
import cn.alletia.nga.shell.log.collector.AppInfoCollector;
import cn.alletia.nga.shell.log.collector.DeviceInfoCollector;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogReporter implements LogSink {
    /**
     * Set by init and sent as "appId" in every batch. It is null before init, and org.json drops a
     * key put with a null value, so batches sent then carry no "appId" field.
     */
    private String appId;
    private static final String forbiddenActionsKey = "forbiddenActions";
    private static final String logConfigKey = "shellLogConfig";

    /**
     * handleResponse takes in forbidden actions only from a reply whose status code equals this
     * value.
     */
    private static final int successCode = 50000012;

    /**
     * Static, so it is shared by every instance and lasts for the process. handleResponse only
     * adds to it and nothing here removes entries, so a banned action stays banned until restart.
     */
    private static Set<String> forbiddenActionSet = new HashSet<>();


    /**
     * Matches only the map's "action" value, first against the server-sent set and then against
     * the configured list. A map with no "action" key gives a null action, which TextUtils.equals
     * matches only against a null entry.
     */
    private boolean isForbidden(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        String action = data.get("action");
        for (String forbiddenAction : forbiddenActionSet) {
            if (TextUtils.equals(action, forbiddenAction)) {
                return true;
            }
        }

        // Read anew on every call. "login,pay" splits into "login" and "pay"; spaces are not
        // trimmed, so "login, pay" yields " pay", which does not match "pay".
        String logConfig = ShellConfig.getString(logConfigKey, "");
        if (TextUtils.isEmpty(logConfig)) {
            return false;
        }
        String[] actions = logConfig.split(",");
        for (String curAction : actions) {
            if (TextUtils.equals(action, curAction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(Context context, String appId, boolean isLog2File) {
        // Runs only when no id is held yet or the id changes. A repeat call with the same id does
        // nothing, so the collectors are not registered a second time.
        if (TextUtils.isEmpty(this.appId) || !TextUtils.equals(this.appId, appId)) {
            this.appId = appId;
            RequestManager.getInstance().register(new AppInfoCollector(appId, context));
            RequestManager.getInstance().register(new DeviceInfoCollector(context));
            configureLogging(context, isLog2File);
            ShellConfig.init(context.getApplicationContext());
        }
    }

    /**
     * The config file in the app's files directory wins; "/sdcard/NGLog.conf" is tried only if
     * that load reports false. The server URL and flavor are copied into EnvConfig only when
     * isLog2File is true, even if a file was loaded.
     */
    private void configureLogging(Context context, boolean isLog2File) {
        String paramsFilePath = context.getFilesDir() + "/NGLog.conf";
        boolean enableFileLog = LogConfigFile.load(paramsFilePath);
        if (!enableFileLog) {
            enableFileLog = LogConfigFile.load("/sdcard/NGLog.conf");
        }

        if (enableFileLog) {
            HashMap<String, String> configParams = LogConfigFile.getParams();
            // Sets "c" to TRACE and overrides any "c" value the file supplied.
            configParams.put("c", "TRACE");
            ShellLogger.applyConfig(configParams);
        } else if (isLog2File) {
            HashMap<String, String> configParams = new HashMap<>();
            configParams.put("c", "TRACE");
            ShellLogger.applyConfig(configParams);
        }

        if (isLog2File) {
            String serverUrl = ShellLogger.getConfig("ServerHttpUrl");
            // A prefix check on "http", so both http and https URLs pass. Empty or other values
            // leave EnvConfig.serverUrl unchanged.
            if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("http")) {
                EnvConfig.serverUrl = serverUrl;
            }

            String sdkFlavor = ShellLogger.getConfig("sdkFlavor");
            if (!TextUtils.isEmpty(sdkFlavor)) {
                EnvConfig.sdkFlavor = sdkFlavor;
            }
        }
    }

    @Override
    public void logMap(Map<String, String> data) {
        try {
            // Empty values are skipped. {action=login, uid=7, note=""} becomes
            // "`action=login`uid=7`". Field order follows the map's iteration order, and a map
            // whose values are all empty still yields a lone "`".
            if (data == null || data.isEmpty() || isForbidden(data)) {
                return;
            }

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> curItem : data.entrySet()) {
                if (!TextUtils.isEmpty(curItem.getValue())) {
                    sb.append("`");
                    sb.append(curItem.getKey());
                    sb.append("=");
                    sb.append(curItem.getValue());
                }
            }
            sb.append("`");
            JSONArray logs = new JSONArray();
            logs.put(sb.toString());
            send(logs);
        } catch (Exception e) {
            ShellLogger.logException(e);
        }
    }

    /**
     * Builds one line per accepted map, in the same format as logMap, and posts them all in a
     * single batch. Null, empty and forbidden maps are skipped, and nothing is sent if no map
     * remains.
     */
    @Override
    public void logMaps(Collection<Map<String, String>> data) {
        try {
            if (data == null) {
                return;
            }

            JSONArray logs = new JSONArray();
            for (Map<String, String> curItem : data) {
                if (curItem == null || curItem.isEmpty() || isForbidden(curItem)) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> curMapItem : curItem.entrySet()) {
                    if (!TextUtils.isEmpty(curMapItem.getValue())) {
                        sb.append("`");
                        sb.append(curMapItem.getKey());
                        sb.append("=");
                        sb.append(curMapItem.getValue());
                    }
                }
                sb.append("`");
                logs.put(sb.toString());
            }

            if (logs.length() > 0) {
                send(logs);
            }
        } catch (Exception e) {
            ShellLogger.logException(e);
        }
    }

    @Override
    public void logCrash(String crashLogStr) {
        try {
            String content = crashLogStr;
            if (!TextUtils.isEmpty(content)) {
                // Newlines become "<br>", carriage returns are removed and commas become
                // apostrophes. A null crash string skips this step, and the concatenation below
                // then writes "content=null".
                content = content.replace("\n", "<br>").replace("\r", "").replace(",", "'");
            }

            long timestamp = System.currentTimeMillis();

            JSONArray logs = new JSONArray();
            String log = "`ct=techStat" +
                    "`action=catchCrash" +
                    "`content=" + content +
                    "`ts=" + timestamp +
                    "`";
            logs.put(log);
            send(logs);
        } catch (Exception e) {
            ShellLogger.logException(e);
        }
    }

    /**
     * Posts {"logs": data, "appId": appId}. Request failures are ignored, so lines from a failed
     * send are lost. A throwable raised while building or issuing the request is rethrown
     * unchecked, and the log methods above catch and log it.
     */
    public void send(JSONArray data) {
        if (null == data) {
            ShellLogger.logMessage("Stat# send no data");
            return;
        }
        JSONObject logData = new JSONObject();
        try {
            logData.put("logs", data);
            logData.put("appId", appId);

            RequestManager.getInstance().request("sdk.shell.log", logData, new ApiClient.Callback() {
                @Override
                public void onResponse(Request request, Response response) {
                    if (response instanceof ApiResponse) {
                        handleResponse((ApiResponse) response);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns at the first failed check: failed reply, missing status or wrong code, no data, or
     * no "forbiddenActions" array. optString turns each array element into a string.
     */
    private void handleResponse(ApiResponse response) {
        if (response.isFailed()) {
            return;
        }
        if (response.getStatus() == null || response.getStatus().getCode() != successCode) {
            return;
        }
        if (null == response.getData()) {
            return;
        }
        JSONArray forbiddenActions = response.getData().optJSONArray(forbiddenActionsKey);
        if(null == forbiddenActions){
            return;
        }

        for(int i = 0; i < forbiddenActions.length();i++){
            forbiddenActionSet.add(forbiddenActions.optString(i));
        }

    }

    // Passes a checked exception on to the caller without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does nothing at run time and the original throwable
        // leaves unchanged. The RuntimeException return type only lets callers write "throw
        // rethrow(e)"; no value is ever returned.
        throw (T) thrown;
    }
}
