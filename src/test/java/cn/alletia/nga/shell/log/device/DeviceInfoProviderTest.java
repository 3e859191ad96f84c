/*
 * Drives DeviceInfoProvider.get against Robolectric's settings, telephony and permissions,
 * checking both the in-memory Cache fields and the PCache<tid> JSON entries in the default
 * preferences file. Together the tests show that a fetched value is kept in both places, reused
 * while under 30 minutes old, fetched again after that, and left empty and unstored without
 * permission.
 */
package cn.alletia.nga.shell.log.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.alletia.nga.shell.log.device.DeviceInfoProvider.Cache;
import cn.alletia.nga.shell.log.device.DeviceInfoProvider.IdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {
    /**
     * One minute in ms, used to backdate cacheTime.
     */
    private static final long MINUTE = 60 * 1000;
    private Application app;
    private SharedPreferences prefs;
    /**
     * The shared singleton, so state left by one test reaches the next unless setUp clears it.
     */
    private final DeviceInfoProvider provider = DeviceInfoProvider.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The static cache outlives each test
        Cache.androidId = "";
        Cache.imei = "";
        Cache.simSerialNumber = "";
    }

    private void store(IdType type, String value, long age) throws Exception {
        prefs.edit().putString("PCache" + type.tid, new JSONObject().put("cacheTime", System.currentTimeMillis() - age)
                .put("permissionValue", value).put("typeId", type.tid).put("retryCount", 1).toString()).commit();
    }

    private String stored(IdType type) throws Exception {
        // Throws if no entry was stored for the type.
        return new JSONObject(prefs.getString("PCache" + type.tid, null)).getString("permissionValue");
    }

    @Test
    public void freshValueIsKeptInBothCaches() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        assertEquals("aid1", provider.get(app, IdType.ANDROID_ID));
        assertEquals("aid1", Cache.androidId);
        assertEquals("aid1", stored(IdType.ANDROID_ID));
    }

    @Test
    public void storedEntryIsReusedWithin30MinutesAndFetchedAfter() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "new");
        // 29 and 31 minutes bracket the 30-minute limit; settings already hold "new", so the
        // returned value shows whether the stored entry or a fresh read was used.
        store(IdType.ANDROID_ID, "old", 29 * MINUTE);
        assertEquals("old", provider.get(app, IdType.ANDROID_ID));
        store(IdType.ANDROID_ID, "old", 31 * MINUTE);
        assertEquals("new", provider.get(app, IdType.ANDROID_ID));
        assertEquals("new", stored(IdType.ANDROID_ID));
    }

    @Test
    public void missingPermissionGivesEmptyAndStoresNothing() {
        // No permission is granted in this test, so the IMEI read is refused.
        assertEquals("", provider.get(app, IdType.IMEI));
        assertFalse(prefs.contains("PCache" + IdType.IMEI.tid));
    }

    @Test
    public void emptyFirstResultIsNotFetchedAgainBeforeExpiry() throws Exception {
        // The SIM serial needs only READ_PHONE_STATE
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", provider.get(app, IdType.SIM_SERIAL_NUMBER));
        // An empty result is still stored, unlike the refused IMEI read.
        assertEquals("", stored(IdType.SIM_SERIAL_NUMBER));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("sim1");
        // Within the limit, the stored "" is returned even though the SIM now has a serial.
        assertEquals("", provider.get(app, IdType.SIM_SERIAL_NUMBER));
        // Backdating the entry past 30 minutes forces a fresh read, which now finds sim1.
        store(IdType.SIM_SERIAL_NUMBER, "", 31 * MINUTE);
        assertEquals("sim1", provider.get(app, IdType.SIM_SERIAL_NUMBER));
    }
}
