/*
 * Fills each request RequestManager builds with the app id given here, the package name and the
 * installed version name.
 */
package cn.alletia.nga.shell.log.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.alletia.nga.shell.log.net.RequestManager;

import org.json.JSONObject;

/**
 * Adds the app id, package name and version to a request.
 */
public class AppInfoCollector implements RequestManager.Collector {
    private final String appId;
    private final Context context;

    public AppInfoCollector(String appId, Context context) {
        this.appId = appId;
        // Only the application context is kept, so holding this collector never holds an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void collect(JSONObject request) throws Exception {
        request.put("appId", appId);
        request.put("packageName", context.getPackageName());
        // If this lookup throws, appId and packageName are already in the request; RequestManager
        // logs the failure and keeps those fields.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        request.put("versionName", info.versionName);
    }
}
