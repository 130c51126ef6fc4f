/*
 * Supplies do-nothing defaults for collectors that turn device state into JSON. Subclasses
 * override fingerprint, trackingData or the lifecycle hooks they need. Callers go through collect,
 * which picks one of the two data methods by mode.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all information collectors
 */
public class BaseCollector {

    public final Context context;
    public final Cybertonica.Type type;

    public BaseCollector(Cybertonica.Type type, Context context) {
        this.context = context;
        this.type = type;
    }

    @Nullable
    public Object fingerprint() throws JSONException {
        return null;
    }

    /**
     * Dispatches on the mode: FINGERPRINT calls fingerprint and TRACKING calls trackingData. Any
     * other mode returns null, and so does a mode whose method the subclass left at its null
     * default.
     */
    @Nullable
    public Object collect(@NonNull TrackingMode trackingMode) throws JSONException {
        Object result = null;
        if (trackingMode == TrackingMode.FINGERPRINT) {
            result = fingerprint();
        } else if (trackingMode == TrackingMode.TRACKING) {
            result = trackingData();
        }
        return result;
    }

    public void onActivityStarted(Activity activity) throws Exception {

    }

    /**
     * The default does nothing; SignalsGatherer overrides it to start and stop its observer as
     * visibility changes.
     */
    public void onAppStateChanged(AppState.AppVisibility visibility) {
    }

    @Nullable
    public JSONObject trackingData() throws JSONException {
        return null;
    }

    public void onForeground() {

    }

    public void onBackground() {

    }

    public void onActivityStopped(Activity activity) throws Exception {
    }

    public void onActivityResumed(Activity activity) throws Exception {
    }

    public final Context getContext() {
        return context;
    }

}
