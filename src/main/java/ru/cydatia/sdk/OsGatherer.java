/*
 * Builds a fingerprint from build properties, OS version, locales and a serial hash. Only
 * fingerprint does real work, and each call rebuilds the object from current values.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BaseCollector} for OS-related information.
 */
public class OsGatherer extends BaseCollector {


    public OsGatherer(Context context) {
        super(Cybertonica.Type.OS, context);
    }

    @Override
    public JSONObject fingerprint() throws JSONException {
        JSONObject systemInfo = new JSONObject();
        // systemVersion is the numeric API level, while release and releaseVersion both hold the
        // same user-facing release string.
        systemInfo.put("systemVersion", Build.VERSION.SDK_INT);
        String releaseVersion = Build.VERSION.RELEASE;
        systemInfo.put("release", releaseVersion);
        // defaultLocale holds only the language code of the JVM default, for example en.
        // localeIdentifier stores the Locale object from the resource configuration, which
        // serializes through toString as, for example, en_US.
        systemInfo.put("defaultLocale", Locale.getDefault().getLanguage());
        systemInfo.put("localeIdentifier", getLocale());
        systemInfo.put("model", Build.MODEL);
        systemInfo.put("board", Build.BOARD);
        systemInfo.put("bootloader", Build.BOOTLOADER);
        systemInfo.put("brand", Build.BRAND);
        systemInfo.put("device", Build.DEVICE);
        systemInfo.put("display", Build.DISPLAY);
        systemInfo.put("fingerprint", Build.FINGERPRINT);
        systemInfo.put("hardware", Build.HARDWARE);
        systemInfo.put("id", Build.ID);
        systemInfo.put("manufacturer", Build.MANUFACTURER);
        systemInfo.put("product", Build.PRODUCT);
        systemInfo.put("tags", Build.TAGS);
        systemInfo.put("time", Build.TIME);
        systemInfo.put("type", Build.TYPE);
        systemInfo.put("user", Build.USER);
        systemInfo.put("host", Build.HOST);
        systemInfo.put("cpu_abi", Build.CPU_ABI);
        systemInfo.put("cpu_abi2", Build.CPU_ABI2);
        systemInfo.put("version_codename", Build.VERSION.CODENAME);
        systemInfo.put("version_incremental", Build.VERSION.INCREMENTAL);
        systemInfo.put("releaseVersion", releaseVersion);
        systemInfo.put("serialHash", DeviceIdentifiers.serialHash());
        systemInfo.put("version_preview_sdk_int", Build.VERSION.PREVIEW_SDK_INT);
        systemInfo.put("version_security_patch", Build.VERSION.SECURITY_PATCH);
        // The ABI lists become JSON arrays; an empty array means the device supports no ABI of
        // that width.
        systemInfo.put("supported_32_bit_abis", new JSONArray(Build.SUPPORTED_32_BIT_ABIS));
        systemInfo.put("supported_64_bit_abis", new JSONArray(Build.SUPPORTED_64_BIT_ABIS));
        // radioVersion is written only when the radio firmware version is known; otherwise the key
        // is absent.
        if (Build.getRadioVersion() != null) {
            systemInfo.put("radioVersion", Build.getRadioVersion());
        }
        return systemInfo;
    }

    /**
     * Returns the first locale in the resource configuration's locale list, which is the
     * highest-priority one.
     */
    public final Locale getLocale() {
        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();
        return config.getLocales().get(0);
    }
}
