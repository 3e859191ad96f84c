/*
 * Each getter asks one Android source (Settings.Secure, TelephonyManager, WifiManager,
 * NetworkInterface or LocationManager) for one identifier or network detail and returns it as a
 * string, except getLocation, which returns a Location. Only getInstallId keeps state, through
 * CacheStore; every other getter reads afresh on each call.
 */
package cn.alletia.nga.shell.log.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Reads identifiers straight from Android; null becomes "". The caller checks permissions; a
 * failure (for example a SecurityException) goes up to DeviceInfoProvider, which gives "".
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    // A random UUID made on first use and kept in CacheStore from then on
    public static synchronized String getInstallId(Context context) {
        // CacheStore has a context only after DeviceInfoProvider.get has run; before that this
        // read gives "" and the put is dropped, so each call returns a new UUID.
        String installId = CacheStore.getString("PCacheInstallId", "");
        if (TextUtils.isEmpty(installId)) {
            // synchronized makes the check and the store one step, so two first calls can't each
            // store a different UUID.
            installId = UUID.randomUUID().toString();
            CacheStore.putString("PCacheInstallId", installId);
        }
        return installId;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = telephony(context);
        // Android O added getImei; older releases have only getDeviceId.
        return nonNull(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
    }

    public static String getImsi(Context context) {
        return nonNull(telephony(context).getSubscriberId());
    }

    public static String getSimSerialNumber(Context context) {
        return nonNull(telephony(context).getSimSerialNumber());
    }

    // A name-based UUID of the Android id and build fingerprint, the same on each call
    public static String getUtdid(Context context) {
        // nameUUIDFromBytes hashes the seed into a version 3 UUID, so the result changes only when
        // the Android id or the build fingerprint changes.
        String seed = getAndroidId(context) + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public static String getSsid(Context context) {
        return nonNull(wifiInfo(context).getSSID());
    }

    public static String getBssid(Context context) {
        return nonNull(wifiInfo(context).getBSSID());
    }

    // The Wi-Fi address as dotted IPv4, "" when not connected
    public static String getIpAddress(Context context) {
        int ip = wifiInfo(context).getIpAddress();
        return ip == 0 ? "" : (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    // The first IPv4 address of an interface that is up and not loopback
    public static String getIpAddressV4(Context context) throws Exception {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                // getAddress() is 4 bytes for IPv4 and 16 for IPv6, so IPv6 is skipped; when
                // several addresses qualify, the enumeration order picks the winner.
                if (ni.isUp() && !ni.isLoopback() && address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    // wlan0's hardware address as aa:bb:cc:dd:ee:ff
    public static String getMacAddress(Context context) throws Exception {
        NetworkInterface ni = NetworkInterface.getByName("wlan0");
        // No wlan0 interface or no hardware address leaves the builder empty, giving "".
        byte[] mac = ni == null ? null : ni.getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; mac != null && i < mac.length; i++) {
            // %02x prints a byte as unsigned, two digits: (byte) -1 gives "ff" and 10 gives "0a".
            // The colon goes before every byte but the first.
            sb.append(i > 0 ? ":" : "").append(String.format("%02x", mac[i]));
        }
        return sb.toString();
    }

    // The last scan as "ssid|bssid" items joined by ";"
    public static String getWifiList(Context context) {
        List<ScanResult> results = wifi(context).getScanResults();
        StringBuilder sb = new StringBuilder();
        // A null scan list counts as empty and gives "". Two results give
        // "Home|aa:bb:cc:dd:ee:01;Cafe|aa:bb:cc:dd:ee:02".
        for (ScanResult result : results != null ? results : Collections.<ScanResult>emptyList()) {
            sb.append(sb.length() > 0 ? ";" : "").append(result.SSID).append("|").append(result.BSSID);
        }
        return sb.toString();
    }

    // The newest last known location of the enabled providers, or null
    public static Location getLocation(Context context) {
        Location best = null;
        // Unlike the other getters, this one catches failures itself, so a refused location read
        // gives null, or the best fix found before the failure.
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // getTime is the fix time in ms; the newest fix wins, and on a tie the first
                // provider's stays.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no location", e);
        }
        return best;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiManager wifi(Context context) {
        // The Wi-Fi service is taken from the application context, so an activity passed in is not
        // held by the WifiManager.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        return wifi(context).getConnectionInfo();
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
