/*
 * Holds one cached identifier; the JSON constructor reads the fields cacheTime, permissionValue,
 * typeId and retryCount, the same fields the provider tests write to preferences.
 */
package cn.alletia.nga.shell.log.device.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored identifier: when it was fetched, its value, its type's tid and its retry count.
 */
public class CacheEntry {
    /**
     * Milliseconds since the epoch, in System.currentTimeMillis terms, when the value was fetched.
     */
    private long cacheTime;
    private String permissionValue;
    private int typeId;
    private int retryCount;

    /**
     * Leaves the numbers at 0 and permissionValue null until the setters run.
     */
    public CacheEntry() {
    }

    public CacheEntry(JSONObject json) throws JSONException {
        // cacheTime and typeId are required: getLong and getInt throw JSONException when either is
        // missing, so a damaged entry fails to load, while permissionValue falls back to "" and
        // retryCount to 0.
        cacheTime = json.getLong("cacheTime");
        permissionValue = json.optString("permissionValue", "");
        typeId = json.getInt("typeId");
        retryCount = json.optInt("retryCount");
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getPermissionValue() {
        return permissionValue;
    }

    public void setPermissionValue(String permissionValue) {
        this.permissionValue = permissionValue;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
