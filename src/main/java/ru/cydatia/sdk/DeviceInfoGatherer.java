/*
 * Builds the DEVICE section of the fingerprint as one JSON object: boot time, Bluetooth adapter
 * name, telephony and SIM details, data-partition storage, system and JVM memory, root-check
 * results from the installed-apps cache, and timestamps of several system directories. fingerprint
 * fills it in four blocks, each timed in TimingTracker as fp_device:block1 to fp_device:block4.
 * Most values go through JsonUtils.putSafe, so a missing permission or a null source drops only
 * that key. The directory timestamps instead write an error key when they cannot be read.
 */
package ru.cydatia.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.system.Os;
import android.system.StructStat;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under Cybertonica.Type.DEVICE, which SdkCore.gatherData lowercases to the "device"
 * key of the gathered data.
 */
public class DeviceInfoGatherer extends BaseCollector {
    public DeviceInfoGatherer(Context context) {
        super(Cybertonica.Type.DEVICE, context);
    }

    /**
     * Sizes come from the data partition's StatFs and are returned as decimal strings of bytes.
     */
    public static String getTotalStorage() throws NullPointerException, SecurityException {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    public static String getFreeStorage() throws NullPointerException, SecurityException {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getFreeBytes());
    }

    public static String getVmVersion() throws NullPointerException, SecurityException {
        return System.getProperty("java.vm.version");
    }

    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public JSONObject fingerprint() throws JSONException {
        JSONObject fpData = new JSONObject();
        TimingTracker.getInstance().start("fp_device:block1");

        // boot timestamp in milliseconds
        fpData.put("boot_t_ms", System.currentTimeMillis() - SystemClock.elapsedRealtime());

        // When there is no adapter the supplier returns null, and org.json's put with a null value
        // leaves the key absent.
        JsonUtils.putSafe("bluetoothDevice", fpData, DeviceInfoGatherer::getBluetoothName);

        TelephonyManager telMgr = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, every network and SIM key is left out of the
        // object.
        if (telMgr != null) {
            JsonUtils.putSafe("network_country_iso", fpData, telMgr::getNetworkCountryIso);
            JsonUtils.putSafe("network_operator", fpData, telMgr::getNetworkOperator);
            JsonUtils.putSafe("network_operator_name", fpData, telMgr::getNetworkOperatorName);
            // Phone type, SIM state, ICC presence and phone count are stored as strings through
            // String.valueOf, not as JSON numbers or booleans.
            JsonUtils.putSafe("phone_type", fpData, () -> getPhoneType(telMgr));
            JsonUtils.putSafe("sim_country_iso", fpData, telMgr::getSimCountryIso);
            JsonUtils.putSafe("sim_operator", fpData, telMgr::getSimOperator);
            JsonUtils.putSafe("sim_operator_name", fpData, telMgr::getSimOperatorName);
            JsonUtils.putSafe("sim_state", fpData, () -> getSimState(telMgr));
            JsonUtils.putSafe("icc_card", fpData, () -> hasIccCard(telMgr));
            JsonUtils.putSafe("phones_count", fpData, () -> getPhoneCount(telMgr));
        }

        JsonUtils.putSafe("totalBytes", fpData, DeviceInfoGatherer::getTotalStorage);
        JsonUtils.putSafe("freeBytes", fpData, DeviceInfoGatherer::getFreeStorage);

        TimingTracker.getInstance().stop("fp_device:block1");
        TimingTracker.getInstance().start("fp_device:block2");

        // Memory info is read outside putSafe, so any exception from the manager is caught below
        // and both memory keys may be missing.
        ActivityManager actMgr = (ActivityManager) this.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {
            actMgr.getMemoryInfo(memoryInfo);

            fpData.put("totalMemory", memoryInfo.totalMem);
            fpData.put("availMem", memoryInfo.availMem);
        } catch (Exception ignored) {
        }

        // These are the app process's JVM figures, separate from the system-wide memory above.
        Runtime runTime = Runtime.getRuntime();
        JsonUtils.putSafe("availableProcessorsJVM", fpData, runTime::availableProcessors);
        JsonUtils.putSafe("freeMemoryJVM", fpData, runTime::freeMemory);
        JsonUtils.putSafe("maxMemoryJVM", fpData, runTime::maxMemory);
        JsonUtils.putSafe("totalMemoryJVM", fpData, runTime::totalMemory);
        JsonUtils.putSafe("java_vm_version", fpData, DeviceInfoGatherer::getVmVersion);

        TimingTracker.getInstance().stop("fp_device:block2");
        TimingTracker.getInstance().start("fp_device:block3");

        try {
            // The three root-related keys come from InstalledAppsCache, which SdkCore.start begins
            // loading; a JSONException on one key skips the keys after it.
            fpData.put("rooted", InstalledAppsCache.getCache().hasApps());
            fpData.put("rootedTags", InstalledAppsCache.getCache().getApps());
            fpData.put("busybox", InstalledAppsCache.getCache().isEnabled());
        } catch (JSONException ignored) {
        }

        TimingTracker.getInstance().stop("fp_device:block3");
        TimingTracker.getInstance().start("fp_device:block4");

        // Each call writes either a date key or an error key; /data/cache and /data get both
        // Modify and Access entries, for example dataLastModifyDate and dataLastAccessDate.
        putFileDate("/cache", "Modify", fpData, "cache");
        putFileDate("/data/cache", "Modify", fpData, "dataCache");
        putFileDate("/data/cache", "Access", fpData, "dataCache");
        putFileDate("/data", "Modify", fpData, "data");
        putFileDate("/data", "Access", fpData, "data");

        TimingTracker.getInstance().stop("fp_device:block4");

        return fpData;
    }

    /**
     * Returns null when the device has no Bluetooth adapter, which leaves the key out.
     */
    private static String getBluetoothName() throws NullPointerException, SecurityException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.getName() : null;
    }

    private static String getPhoneType(TelephonyManager telMgr) throws NullPointerException, SecurityException {
        return String.valueOf(telMgr.getPhoneType());
    }

    private static String getSimState(TelephonyManager telMgr) throws NullPointerException, SecurityException {
        return String.valueOf(telMgr.getSimState());
    }

    private static String hasIccCard(TelephonyManager telMgr) throws NullPointerException, SecurityException {
        return String.valueOf(telMgr.hasIccCard());
    }

    public static String getPhoneCount(TelephonyManager telMgr) throws NullPointerException,
            SecurityException {
        return String.valueOf(telMgr.getPhoneCount());
    }

    /**
     * The input is in seconds and is multiplied by 1000 for Date; the result is formatted in the
     * device's default time zone, for example "2024-01-01 12:00:00 +0000" in UTC.
     */
    public static String formatDate(long epoch) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
                .format(new Date(epoch * 1000));
    }

    /**
     * Requires Lollipop because android.system.Os.stat is used.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void putFileDate(String path, String key, JSONObject json, String keyPrefix) throws JSONException {
        try {
            // Os.stat throws when the path is missing or not accessible; the catch below stores
            // the exception message under the error key.
            StructStat stat = Os.stat(path);
            long epochSecond;
            if ("Modify".equals(key)) {
                epochSecond = stat.st_mtime;
            } else if ("Access".equals(key)) {
                epochSecond = stat.st_atime;
            } else {
                // Only "Modify" and "Access" are handled; any other key, such as "Change" with
                // prefix "data", writes dataLastChangeDateError and returns.
                json.put(keyPrefix + "Last" + key + "DateError", "unsupported attr: " + key);
                return;
            }
            String dt = formatDate(epochSecond);
            json.put(keyPrefix + "Last" + key + "Date", dt);
        } catch (Exception ex) {
            json.put(keyPrefix + "Last" + key + "DateError", ex.getMessage());
        }
    }
}
