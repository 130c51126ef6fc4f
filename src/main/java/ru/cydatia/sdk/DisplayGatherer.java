/*
 * Reports screen size, density and brightness as a fingerprint. The display metrics are filled
 * once in the constructor and reused by every fingerprint call, so later display changes are not
 * reflected. Brightness is read fresh on each call.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link BaseCollector} for display-related information.
 */
public class DisplayGatherer extends BaseCollector {

    public final DisplayMetrics metrics = new DisplayMetrics();

    public DisplayGatherer(Context context) {
        super(Cybertonica.Type.DISPLAY_INFO, context);
        // Without a window manager the metrics are never filled, so the fingerprint is still built
        // but holds the object's unset defaults.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
    }

    /**
     * The platform stores the brightness setting as 0 to 255, and this maps it to 0.0–1.0; for
     * example, 128 gives 128/255 ≈ 0.502. A null argument throws when it is unboxed.
     */
    public static double normalizeBrightness(Integer brightness) {
        return brightness.intValue() / 255.0;
    }

    /**
     * Return value from range 0.0 to 1.0
     *
     * @return null if the brightness setting isn't found
     */
    @Nullable
    private String getBrightness() {
        try {
            return String.valueOf(normalizeBrightness(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)));
        } catch (Settings.SettingNotFoundException ignore) {
            return null;
        }
    }

    @Override
    public JSONObject fingerprint() throws JSONException {
        JSONObject json = new JSONObject();

        // Resolution is written as width x height in pixels, for example 1080x2340. Putting a null
        // brightness removes the key, so the brightness entry is absent when the setting is not
        // found.
        json.put("screenResolution", metrics.widthPixels + "x" + metrics.heightPixels);
        json.put("densityDpi", metrics.densityDpi);
        json.put("density", metrics.density);
        json.put("scaledDensity", metrics.scaledDensity);
        json.put("xdpi", metrics.xdpi);
        json.put("ydpi", metrics.ydpi);
        json.put("compatibleWidthLimitDp", getContext().getApplicationInfo().compatibleWidthLimitDp);
        json.put("brightness", getBrightness());
        return json;
    }
}
