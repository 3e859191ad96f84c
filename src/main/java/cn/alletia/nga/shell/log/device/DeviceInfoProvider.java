/*
 * Returns device identifiers and network details by IdType through two cache levels: static Cache
 * fields in memory, then JSON entries in CacheStore under "PCache" plus the type's tid. get is the
 * entry point, and it calls CacheStore.init before any getter runs. Each getter uses the memory
 * value if it is non-empty. Otherwise it loads the stored entry and, when isExpired says so,
 * checks the needed permission, reads a fresh value from DeviceInfo, saves it and usually fills
 * memory. Stored entries go stale after 30 minutes, and empty values get a limited retry. Location
 * is cached in memory only.
 */
package cn.alletia.nga.shell.log.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import cn.alletia.nga.shell.log.device.cache.CacheEntry;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoProvider {

    /**
     * Each tid is stored inside cache entries and forms their store key, so changing a tid leaves
     * existing entries unread.
     */
    public enum IdType {
        BSSID(1000),
        SSID(1001),
        MAC_ADDRESS(1002),
        WIFI_LIST(1003),
        IMEI(1004),
        IMSI(1005),

        IP_ADDR(1006),
        SIM_SERIAL_NUMBER(1008),
        // 安卓唯一标识
        ANDROID_ID(1009),
        // 安装唯一标识
        INSTALL_ID(1010),

        IP_ADDR_V4(1011),

        UTDID(1012);

        /**
         * Read by loadEntry and createEntry to build keys such as "PCache1004" for IMEI.
         */
        public int tid;

        IdType(int tid) {
            this.tid = tid;
        }
    }

    /**
     * Process-wide memory cache. An empty string means unknown, so the matching getter goes back
     * to the store; an empty fresh result leaves the field empty and the next call tries again.
     */
    public static class Cache {
        public static String imei = "";
        public static String imsi = "";
        public static String androidId = "";
        public static String installId = "";
        public static String simSerialNumber = "";
        public static String ssid = "";
        public static String bssid = "";
        public static String macAddress = "";
        public static String ipAddress = "";
        public static String ipAddressV4 = "";
        public static String wifiList = "";
        public static String utdid = "";
        public static Location location = null;
    }

    /**
     * loadEntry reads and saveEntry writes with this prefix.
     */
    private static final String cacheKeyPrefix = "PCache";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long cacheExpiryMillis = 30 * 60 * 1000;
    /**
     * isExpired retries an empty stored value only while the entry's retry count is below this
     * limit.
     */
    private static final int defaultRetryCount = 1;

    public static class Singleton {
        /**
         * Created eagerly when Singleton is loaded, so every getInstance call returns the same
         * object.
         */
        private static DeviceInfoProvider instance = new DeviceInfoProvider();

        public static DeviceInfoProvider get() {
            return instance;
        }

        private Singleton() {
        }
    }

    public static DeviceInfoProvider getInstance() {
        return Singleton.get();
    }

    /**
     * Reads without any permission check. A value served from a still-valid stored entry is not
     * copied into Cache, so each call reads the store again until a refresh fills memory.
     */
    private String getAndroidId(Context context) {
        String androidId = "";
        if (TextUtils.isEmpty(Cache.androidId)) {
            IdType idType = IdType.ANDROID_ID;
            CacheEntry cacheEntry = loadEntry(idType);

            try {
                if (isExpired(cacheEntry)) {
                    androidId = DeviceInfo.getAndroidId(context);
                    saveEntry(cacheEntry, idType, androidId);
                    Cache.androidId = androidId;
                } else if (cacheEntry != null) {
                    androidId = cacheEntry.getPermissionValue();
                }
            } catch (Exception e) {
                // Exceptions from DeviceInfo or the store are only printed, and the method then
                // returns whatever was assigned so far, "" at worst.
                e.printStackTrace();
            }

        } else {
            androidId = Cache.androidId;
        }

        // A null from DeviceInfo or from the stored entry is returned as "".
        return androidId != null ? androidId : "";
    }

    /**
     * Needs both the Wi-Fi state and the network state permissions before it reads a fresh value.
     */
    private String getBssid(Context context) {

        String bssid = "";
        if (TextUtils.isEmpty(Cache.bssid)) {
            IdType idType = IdType.BSSID;
            CacheEntry cacheEntry = loadEntry(idType);

            try {
                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                            && hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                        bssid = DeviceInfo.getBssid(context);
                        saveEntry(cacheEntry, idType, bssid);
                        Cache.bssid = bssid;
                    } else {

                        // Without permission it returns "" and saves nothing, so both permissions
                        // are checked again on the next call.
                        return bssid;
                    }
                } else if (cacheEntry != null) {
                    bssid = cacheEntry.getPermissionValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            bssid = Cache.bssid;
        }

        return bssid != null ? bssid : "";
    }

    /**
     * Gated on READ_PHONE_STATE. Without it, "" is returned and no entry is written.
     */
    private String getImei(Context context) {

        String imei = "";
        if (TextUtils.isEmpty(Cache.imei)) {
            IdType idType = IdType.IMEI;
            CacheEntry cacheEntry = loadEntry(idType);
            try {

                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        imei = DeviceInfo.getImei(context);
                        saveEntry(cacheEntry, idType, imei);
                        Cache.imei = imei;
                    } else {

                        return imei;
                    }
                } else if (cacheEntry != null) {
                    imei = cacheEntry.getPermissionValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imei = Cache.imei;
        }

        return imei != null ? imei : "";
    }

    /**
     * Gated on READ_PHONE_STATE, the same as getImei.
     */
    private String getImsi(Context context) {

        String imsi = "";
        if (TextUtils.isEmpty(Cache.imsi)) {
            IdType idType = IdType.IMSI;
            CacheEntry cacheEntry = loadEntry(idType);
            try {

                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        imsi = DeviceInfo.getImsi(context);
                        saveEntry(cacheEntry, idType, imsi);
                        Cache.imsi = imsi;
                    } else {

                        return imsi;
                    }
                } else if (cacheEntry != null) {
                    imsi = cacheEntry.getPermissionValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            imsi = Cache.imsi;
        }

        return imsi != null ? imsi : "";
    }

    /**
     * Reads without a permission check, like getAndroidId. A valid stored value is returned
     * without filling Cache.
     */
    private String getInstallId(Context context) {
        String installId = "";
        if (TextUtils.isEmpty(Cache.installId)) {
            IdType idType = IdType.INSTALL_ID;
            CacheEntry cacheEntry = loadEntry(idType);

            try {

                if (isExpired(cacheEntry)) {
                    installId = DeviceInfo.getInstallId(context);
                    saveEntry(cacheEntry, idType, installId);
                    Cache.installId = installId;
                } else if (cacheEntry != null) {
                    installId = cacheEntry.getPermissionValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            installId = Cache.installId;
        }

        return installId != null ? installId : "";
    }

    /**
     * Needs only the Wi-Fi state permission. Without it, "" is returned and nothing is stored.
     */
    private String getIpAddress(Context context) {

        String ipAddress = "";
        if (TextUtils.isEmpty(Cache.ipAddress)) {
            IdType idType = IdType.IP_ADDR;
            CacheEntry cacheEntry = loadEntry(idType);

            try {
                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                        ipAddress = DeviceInfo.getIpAddress(context);
                        saveEntry(cacheEntry, idType, ipAddress);
                        Cache.ipAddress = ipAddress;
                    } else {

                        return ipAddress;
                    }
                } else if (cacheEntry != null) {
                    ipAddress = cacheEntry.getPermissionValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ipAddress = Cache.ipAddress;
        }

        return ipAddress != null ? ipAddress : "";
    }


    /**
     * Unlike getIpAddress, a missing permission does not return early. The result is written to
     * Cache.ipAddressV4 on both the fresh and the stored path, so later calls skip the store once
     * a non-empty value is known.
     */
    private String getIpAddressV4(Context context) {

        String ipAddressV4 = "";
        if (TextUtils.isEmpty(Cache.ipAddressV4)) {
            IdType idType = IdType.IP_ADDR_V4;
            CacheEntry cacheEntry = loadEntry(idType);

            try {
                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                        ipAddressV4 = DeviceInfo.getIpAddressV4(context);
                        saveEntry(cacheEntry, idType, ipAddressV4);
                    } else {

                        ipAddressV4 = "";
                    }

                } else if (cacheEntry != null) {
                    ipAddressV4 = cacheEntry.getPermissionValue();
                }
                // An empty result leaves the memory field empty, so the next call consults the
                // store again.
                Cache.ipAddressV4 = ipAddressV4;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ipAddressV4 = Cache.ipAddressV4;
        }

        return ipAddressV4 != null ? ipAddressV4 : "";
    }

    /**
     * Needs only the Wi-Fi state permission. A value is saved and cached whatever DeviceInfo
     * returns, including "".
     */
    private String getMacAddress(Context context) {

        String macAddress = "";
        if (TextUtils.isEmpty(Cache.macAddress)) {
            IdType idType = IdType.MAC_ADDRESS;
            CacheEntry cacheEntry = loadEntry(idType);
            try {

                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                        macAddress = DeviceInfo.getMacAddress(context);
                        saveEntry(cacheEntry, idType, macAddress);
                        Cache.macAddress = macAddress;
                    } else {

                        return macAddress;
                    }
                } else if (cacheEntry != null) {
                    macAddress = cacheEntry.getPermissionValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            macAddress = Cache.macAddress;
        }

        return macAddress != null ? macAddress : "";
    }


    /**
     * Needs the same two permissions as getBssid before it reads a fresh value.
     */
    private String getSsid(Context context) {

        String ssid = "";
        if (TextUtils.isEmpty(Cache.ssid)) {
            IdType idType = IdType.SSID;
            CacheEntry cacheEntry = loadEntry(idType);

            try {

                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                            && hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                        ssid = DeviceInfo.getSsid(context);
                        saveEntry(cacheEntry, idType, ssid);
                        Cache.ssid = ssid;
                    } else {

                        return ssid;
                    }
                } else if (cacheEntry != null) {
                    ssid = cacheEntry.getPermissionValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ssid = Cache.ssid;
        }

        return ssid != null ? ssid : "";
    }

    /**
     * A stored, unexpired value is returned without being copied into Cache.simSerialNumber.
     */
    private String getSimSerialNumber(Context context) {

        String simSerialNumber = "";
        if (TextUtils.isEmpty(Cache.simSerialNumber)) {
            IdType idType = IdType.SIM_SERIAL_NUMBER;
            CacheEntry cacheEntry = loadEntry(idType);

            try {

                if (isExpired(cacheEntry)) {
                    // The SIM serial is read under READ_PHONE_STATE, as IMEI and IMSI are.
                    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        simSerialNumber = DeviceInfo.getSimSerialNumber(context);
                        saveEntry(cacheEntry, idType, simSerialNumber);
                        Cache.simSerialNumber = simSerialNumber;
                    } else {

                        return simSerialNumber;
                    }
                } else if (cacheEntry != null) {
                    simSerialNumber = cacheEntry.getPermissionValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            simSerialNumber = Cache.simSerialNumber;
        }

        return simSerialNumber != null ? simSerialNumber : "";
    }

    /**
     * Fills Cache.utdid on both paths, like getIpAddressV4. Without READ_PHONE_STATE it yields ""
     * and writes no entry.
     */
    private String getUtdid(Context context) {
        String utdid = "";
        if (TextUtils.isEmpty(Cache.utdid)) {
            IdType idType = IdType.UTDID;
            CacheEntry cacheEntry = loadEntry(idType);

            try {
                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        utdid = DeviceInfo.getUtdid(context);
                        saveEntry(cacheEntry, idType, utdid);
                    } else {

                        utdid = "";
                    }
                } else if (cacheEntry != null) {
                    utdid = cacheEntry.getPermissionValue();
                }
                Cache.utdid = utdid;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            utdid = Cache.utdid;
        }

        return utdid != null ? utdid : "";
    }

    /**
     * Needs only the Wi-Fi state permission. A valid stored list is used without filling
     * Cache.wifiList.
     */
    private String getWifiList(Context context) {

        String wifiList = "";
        if (TextUtils.isEmpty(Cache.wifiList)) {
            IdType idType = IdType.WIFI_LIST;
            CacheEntry cacheEntry = loadEntry(idType);
            try {
                if (isExpired(cacheEntry)) {
                    if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                        wifiList = DeviceInfo.getWifiList(context);
                        saveEntry(cacheEntry, idType, wifiList);
                        Cache.wifiList = wifiList;
                    } else {

                        return wifiList;
                    }
                } else if (cacheEntry != null) {
                    wifiList = cacheEntry.getPermissionValue();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            wifiList = Cache.wifiList;
        }

        return wifiList != null ? wifiList : "";
    }

    private DeviceInfoProvider() {

    }

    /**
     * CacheStore.init runs on every call so that the store is ready before any getter's loadEntry.
     * A null idType throws NullPointerException at the switch. The default branch keeps deviceInfo
     * definitely assigned for the compiler.
     */
    public String get(Context context, IdType idType) {
        CacheStore.init(context);
        String deviceInfo;
        switch (idType) {
            case IMEI:
                deviceInfo = getImei(context);
                break;

            case SSID:
                deviceInfo = getSsid(context);
                break;

            case BSSID:
                deviceInfo = getBssid(context);
                break;

            case ANDROID_ID:
                deviceInfo = getAndroidId(context);
                break;
            case IP_ADDR:
                deviceInfo = getIpAddress(context);
                break;

            case IP_ADDR_V4:
                deviceInfo = getIpAddressV4(context);
                break;
            case IMSI:
                deviceInfo = getImsi(context);
                break;

            case INSTALL_ID:
                deviceInfo = getInstallId(context);
                break;

            case MAC_ADDRESS:
                deviceInfo = getMacAddress(context);
                break;

            case WIFI_LIST:
                deviceInfo = getWifiList(context);
                break;

            case SIM_SERIAL_NUMBER:
                deviceInfo = getSimSerialNumber(context);
                break;
            case UTDID:
                deviceInfo = getUtdid(context);
                break;
            default:
                deviceInfo = "";
                break;
        }

        return deviceInfo;
    }

    /**
     * Restarts the 30-minute window and zeroes the retry count on the in-memory entry only. The
     * change reaches the store only if a later saveEntry call writes that entry.
     */
    private void resetCacheEntry(CacheEntry cacheEntry) {
        if (cacheEntry != null) {
            cacheEntry.setCacheTime(System.currentTimeMillis());
            cacheEntry.setRetryCount(0);
        }
    }

    /**
     * Memory-only cache. If neither location permission is held, or DeviceInfo returns null, the
     * field stays null and the lookup is tried again on the next call.
     */
    public Location getLocation(Context context) {
        if (Cache.location == null) {
            if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Cache.location = DeviceInfo.getLocation(context);
            }
        }

        return Cache.location;
    }

    /**
     * Null entry: expired. An empty value cached 5 minutes ago with a retry count of 0 is expired,
     * so it is retried; with a count of 1 it is not, and "" is served until 30 minutes pass. An
     * entry older than 30 minutes, empty or not, is reset and treated as expired.
     */
    private boolean isExpired(CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return true;
        }

        boolean isTooLong = false;
        if (System.currentTimeMillis() - cacheEntry.getCacheTime() > cacheExpiryMillis) {
            isTooLong = true;
        }

        if (TextUtils.isEmpty(cacheEntry.getPermissionValue()) && !isTooLong && cacheEntry.getRetryCount() < defaultRetryCount) {
            return true;
        }

        if (isTooLong) {
            resetCacheEntry(cacheEntry);
            return true;
        }

        return false;
    }

    /**
     * Starts the retry count at 1, which already meets the limit of 1. A newly created entry with
     * an empty value is therefore not retried until it ages past 30 minutes.
     */
    private CacheEntry createEntry(IdType idType, String permissionValue) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setCacheTime(System.currentTimeMillis());
        cacheEntry.setTypeId(idType.tid);
        cacheEntry.setPermissionValue(permissionValue);
        cacheEntry.setRetryCount(1);
        return cacheEntry;
    }

    /**
     * A loaded entry keeps its cacheTime, which isExpired may have just reset, while a new entry
     * is stamped with the current time. Write failures from JSON building are only printed.
     */
    private void saveEntry(CacheEntry cacheEntry, IdType idType, String permissionValue) {
        CacheEntry entry = cacheEntry;
        if (entry == null) {
            entry = createEntry(idType, permissionValue);
        } else {
            // An existing entry takes the new value and one more retry before it is written.
            entry.setPermissionValue(permissionValue);
            entry.setRetryCount(entry.getRetryCount() + 1);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cacheTime", entry.getCacheTime());
            jsonObject.put("permissionValue", entry.getPermissionValue());
            jsonObject.put("typeId", entry.getTypeId());
            jsonObject.put("retryCount", entry.getRetryCount());
            CacheStore.putString(cacheKeyPrefix + entry.getTypeId(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or unparseable stored string gives null, which isExpired treats as expired, so a
     * fresh read follows.
     */
    private CacheEntry loadEntry(IdType idType) {
        String entry = CacheStore.getString(cacheKeyPrefix + idType.tid, "");
        if (!TextUtils.isEmpty(entry)) {
            try {
                JSONObject jsonObject = new JSONObject(entry);
                return new CacheEntry(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean hasPermission(Context context, String permission) {
        // Below API 23 (M), permissions granted at install time count as held, so this always
        // returns true there. On M and later, the current grant state is checked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
