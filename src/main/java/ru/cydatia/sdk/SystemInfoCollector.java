/*
 * Builds the base identity and session JSON shared by fingerprint and tracking reports, and
 * records on-screen keyboard height changes between reports. fingerprint adds lifecycle counters
 * and the stored fingerprint history, which is fetched on a background task within an 1800 ms
 * budget. trackingData adds a t1/t2 time window, an incrementing track number and the keyboard
 * events gathered since the last call. Activity callbacks keep one KeyboardHeightListener per
 * activity, and onHeight appends to keyboardEvents, which trackingData drains under the same lock.
 * Screen width and height come from displayMetrics, which onBackground fills in.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Сборщик системной информации и различной активности
 * Помимо этого собирает некоторую активность с клавиатуры (см. onHeight)
 *
 */
public class SystemInfoCollector extends BaseCollector implements KeyboardHeightListener.HeightCallback {

    /**
     * Предыдущее время.
     */
    public Long lastTimestamp;
    /**
     * Stays zeroed until onBackground copies the default display's metrics into it; it is reported
     * as width and height.
     */
    public final DisplayMetrics displayMetrics;
    /**
     * Keyed by Activity.toString(). When the same activity resumes again, its new listener
     * replaces the earlier entry.
     */
    public final HashMap<String, KeyboardHeightListener> activityTrackers = new HashMap<>();
    /**
     * Guarded by this object's monitor: onHeight appends to the list, and trackingData copies and
     * then clears it.
     */
    public final List<JSONObject> keyboardEvents = new ArrayList<>();
    public int trackCounter = 0;

    public SystemInfoCollector(final Context context) {
        super(Cybertonica.Type.CYBERTONICA_INNER, context);

        lastTimestamp = System.currentTimeMillis();
        displayMetrics = new DisplayMetrics();
    }

    @Nullable
    @Override
    public Object fingerprint() throws JSONException {
        final long currentTimestamp = System.currentTimeMillis();
        final JSONObject result = buildBaseJson();
        result.put("t", currentTimestamp);

        final JSONObject additionalSystemInfo = new JSONObject();
        final LifecycleCounter lifecycleCounter = LifecycleCounter.getInstance();

        additionalSystemInfo.put("fp_count_fail", lifecycleCounter.getResumedCount());

        final Future task = ExecutorHelper.submitTask(
                SystemInfoCollector::fetchFingerprintHistory
        );

        try {
            // The 1800 ms budget counts from the start of this method. For example, if the steps
            // above took 300 ms, the wait is at most 1500 ms. A timeout, a failed task or a
            // missing key falls through to the defaults below.
            final long delayTime = 1800 - (System.currentTimeMillis() - currentTimestamp);
            final JSONObject additionalData = (JSONObject) task.get(delayTime, TimeUnit.MILLISECONDS);
            additionalSystemInfo.put("fp_history", additionalData.get("fp_history"));
            additionalSystemInfo.put("last_fp_t", additionalData.get("last_fp_t"));
        } catch (Exception e) {
            additionalSystemInfo.put("fp_history", new JSONArray());
            additionalSystemInfo.put("last_fp_t", 0);
        }

        additionalSystemInfo.put("deviceHash", DeviceIdentifiers.getDeviceHash(getContext()));
        additionalSystemInfo.put("androidId", DeviceIdentifiers.getAndroidId(getContext()));
        result.put("system", additionalSystemInfo);

        return result;
    }

    @NonNull
    private JSONObject buildBaseJson() throws JSONException {
        // tid and sessionId carry the same session id.
        final JSONObject json = new JSONObject()
                .put("platform", "android")
                .put("is_mobile", true)
                .put("tid", SdkSettings.getSessionId())
                .put("sessionId", SdkSettings.getSessionId())
                .put("applicationId", SdkSettings.getAppId())
                .put("deviceId", DeviceIdentifiers.getAndroidIdValue(getContext()))
                .put("androidId", DeviceIdentifiers.getAndroidId(getContext()))
                .put("gsfId", DeviceIdentifiers.getGsfId(getContext()))
                .put("deviceHash", DeviceIdentifiers.getDeviceHash(getContext()))
                .put("referrer", ActivityTracker.getInstance().getCurrentActivityName())
                .put("apiuser", SdkSettings.getEventId())
                .put("version", "4.11.5-ts")
                .put("width", displayMetrics.widthPixels)
                .put("height", displayMetrics.heightPixels);

        // userId, eventId and the two latency fields are added only when their source is non-null,
        // so any of them may be absent from a report.
        final String clientId = SdkSettings.getClientId();
        if (clientId != null) {
            json.put("userId", clientId);
        }

        final DataCollector dataCollector = SdkSettings.getCollector();
        if (dataCollector != null) {
            final JSONObject eventJson = new JSONObject()
                    .put("channel", dataCollector.channel)
                    .put("extid", dataCollector.externalId);
            json.put("eventId", eventJson);
        }

        if (ApiClient.getTrackDurationMs() != null) {
            json.put("trackingLatency", ApiClient.getTrackDurationMs());
        }

        if (ApiClient.getFingerprintDurationMs() != null) {
            json.put("fpLatency", ApiClient.getFingerprintDurationMs());
        }

        final JSONObject extra = StringAttributes.getInstance().toJson();
        extra.put("tracing", TimingTracker.getInstance().toJson());
        json.put("extra", extra);

        json.put("_errorCounter", LifecycleCounter.getInstance().getStartedCount());

        return json;
    }

    /**
     * Runs on the executor started by fingerprint. Any exception it throws surfaces from task.get
     * and leads to the default history values.
     */
    public static JSONObject fetchFingerprintHistory() throws Exception {
        final PreferenceStore storage = StorageProvider.getStorage();

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("fp_history", storage.getFingerprintHistory());
        jsonObject.put("last_fp_t", storage.getLastFingerprintTime());

        return jsonObject;
    }

    @Override
    public void onActivityStarted(@NonNull final Activity activity) {
        // Starting an activity detaches its tracker, and stopping it attaches the tracker again;
        // both look it up by the same toString key. An activity with no entry from a resume is
        // ignored.
        final KeyboardHeightListener tracker = activityTrackers.get(activity.toString());

        if (tracker != null) {
            tracker.detach();
        }
    }

    @Nullable
    @Override
    public synchronized JSONObject trackingData() throws JSONException {
        final JSONObject result = buildBaseJson();

        // t1 is the end of the previous window, or the construction time on the first call; t2
        // then becomes the start of the next window.
        result.put("t1", lastTimestamp);
        lastTimestamp = System.currentTimeMillis();
        result.put("t2", lastTimestamp);

        if (AppState.getCurrent() != null) {
            // Locale.ROOT keeps the lower-casing the same whatever the device locale.
            final String currentState = AppState.getCurrent().name().toLowerCase(Locale.ROOT);
            result.put("appState", currentState);
        }

        // The counter is pre-incremented, so the first report carries 1.
        result.put("track_number", ++trackCounter);
        // JSONArray copies the list's elements, so clearing the list afterwards leaves the report
        // intact. Both steps run under the lock that onHeight also takes.
        result.put("keyboard", new JSONArray(keyboardEvents));
        keyboardEvents.clear();
        result.put("mediaDrmId", DeviceIdentifiers.getMediaDrmId());

        return result;
    }

    @Override
    public void onActivityStopped(@NonNull final Activity activity) {
        final KeyboardHeightListener tracker = activityTrackers.get(activity.toString());

        if (tracker != null) {
            tracker.attach();
        }
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        final KeyboardHeightListener tracker = new KeyboardHeightListener(activity, this);
        activityTrackers.put(activity.toString(), tracker);
    }

    @Override
    public void onBackground() {
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        // When no default display is returned, the previous metrics are kept.
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
    }

    @Override
    public synchronized void onHeight(int height) throws JSONException {
        final JSONObject event = new JSONObject()
                .put("t", System.currentTimeMillis())
                .put("height", height);
        keyboardEvents.add(event);
    }
}
