/*
 * Adds the device model and OS release, then a nested deviceIds object with one entry per
 * DeviceInfoProvider.IdType, each value read through the shared provider.
 */
package cn.alletia.nga.shell.log.collector;

import android.content.Context;
import android.os.Build;

import cn.alletia.nga.shell.log.device.DeviceInfoProvider;
import cn.alletia.nga.shell.log.net.RequestManager;

import org.json.JSONObject;

/**
 * Adds the device model, OS version and every DeviceInfoProvider identifier, keyed by type name.
 */
public class DeviceInfoCollector implements RequestManager.Collector {
    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void collect(JSONObject request) throws Exception {
        request.put("model", Build.MODEL);
        request.put("osVersion", Build.VERSION.RELEASE);
        JSONObject ids = new JSONObject();
        // Every IdType constant is asked for, so a new constant shows up here with no change; its
        // key is the constant's name, such as ANDROID_ID.
        for (DeviceInfoProvider.IdType idType : DeviceInfoProvider.IdType.values()) {
            ids.put(idType.name(), DeviceInfoProvider.getInstance().get(context, idType));
        }
        request.put("deviceIds", ids);
    }
}
