/*
 * Process-wide singleton that drives data collection. start creates a worker HandlerThread and a
 * main-thread handler, then posts initialize to the worker. initialize builds storage, settings
 * and the collectors, sends the first fingerprint and starts a self-rescheduling tracking tick.
 * gatherData runs every enabled collector in parallel and merges their results into one JSON
 * object, and gatherAndSend sends that object as a track or a fingerprint unless the circuit
 * breaker is blocked. Lifecycle and visibility events reach the collectors only once both
 * initialized and started are set, and the last-send timestamps decide when another gather is
 * scheduled.
 */
package ru.cydatia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ru.cydatia.sdk.exc.CybertonicaInitializationException;

public class SdkCore {

    /**
     * The singleton holds a Context for the whole life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static final SdkCore instance = new SdkCore();
    /**
     * Set only by the first setAppContext call; later calls keep the first context.
     */
    public Context appContext;
    /**
     * Created in start; initialization, gathering and tracking ticks all run on this handler's
     * thread, so posting before start fails on a null handler.
     */
    public Handler workerHandler;
    public Handler mainHandler;

    public StringCallback listener;

    /**
     * Filled on the worker thread by initGatherers; it stays null until initialize has run.
     */
    public Map<Cybertonica.Type, BaseCollector> gatherers;
    public PreferenceStore storage;

    /**
     * start sets initialized right after posting initialize, while started is set by initialize on
     * the worker, so there is a window where only initialized is true and the collectors do not
     * exist yet; the event dispatchers check both flags.
     */
    public boolean initialized = false;
    public boolean started = false;
    public boolean paused = false;

    /**
     * A value of 0 means no fingerprint has been sent yet, and onAppStateChanged then never
     * schedules a refresh.
     */
    public Long lastFingerprintTime = 0L;
    public Long lastTrackingTime = 0L;

    public String sessionId;

    public static void setAppContext(Context appContext) {
        if (SdkCore.instance.appContext != null) {
            // app context already set
            return;
        }
        SdkCore.instance.appContext = appContext;
    }

    public static SdkCore getInstance() {
        return SdkCore.instance;
    }

    public static PreferenceStore getStorage() {
        return SdkCore.getInstance().storage;
    }

    public static void onUncaughtException(Thread thread, Throwable error) {
        Logger2.handleError("UncaughtException", error);
    }

    /**
     * Types in the ignored list are removed from the map, so gatherData and event dispatch never
     * reach them; each removed collector gets onForeground and each kept collector gets
     * onBackground.
     */
    public final void initGatherers() {
        this.gatherers = new HashMap<>();
        this.gatherers.put(Cybertonica.Type.CYBERTONICA_INNER, new SystemInfoCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.CYBERTONICA_INFO, new AppInfoCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.TOUCH_EVENT, new TouchEventCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.DEVICE, new DeviceInfoGatherer(this.appContext));
        this.gatherers.put(Cybertonica.Type.DISPLAY_INFO, new DisplayGatherer(this.appContext));
        this.gatherers.put(Cybertonica.Type.OS, new OsGatherer(this.appContext));
        this.gatherers.put(Cybertonica.Type.BATTERY, new BatteryInfoCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.NETWORK, new NetworkGatherer(this.appContext));
        this.gatherers.put(Cybertonica.Type.MOTION, new MotionCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.DEVICE_SETTINGS, new DeviceSettingsCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.CPU, new CpuInfoCollector(this.appContext));
        this.gatherers.put(Cybertonica.Type.SIGNALS, new SignalsGatherer(this.appContext));
        this.gatherers.put(Cybertonica.Type.BLUETOOTH, new BluetoothInfoCollector(this.appContext));

        for (Cybertonica.Type key : CybertonicaSettings.getIgnoredData()) {
            BaseCollector collector = this.gatherers.remove(key);
            if (collector != null) {
                collector.onForeground();
            }
        }
        for (BaseCollector g : this.gatherers.values()) {
            g.onBackground();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @NonNull
    public final synchronized JSONObject gatherData(TrackingMode trackingMode) {
        String opId = trackingMode == TrackingMode.FINGERPRINT ? "fp" : "tr";
        TimingTracker.getInstance().start(opId);

        JSONObject fpData = new JSONObject();
        try {
            // run all gatherers in parallel threads
            HashMap<Cybertonica.Type, Future<Object>> futures = new HashMap<>();
            TimingTracker.getInstance().start(opId + "_spawn");
            for (Map.Entry<Cybertonica.Type, BaseCollector> entry : this.gatherers.entrySet()) {
                // Each collector's collect runs as a separate submitted task, and its future is
                // keyed by type for the collection loop below.
                futures.put(entry.getKey(), ExecutorHelper.submitTask(() -> {
                    return entry.getValue().collect(trackingMode);
                }));
            }
            TimingTracker.getInstance().stop(opId + "_spawn");
            // gather the results
            for (Map.Entry<Cybertonica.Type, Future<Object>> entry : futures.entrySet()) {
                // The type name, lowercased, becomes the JSON key; for example DEVICE_SETTINGS
                // becomes "device_settings".
                String rawKey = entry.getKey().name().toLowerCase();
                Object result;
                try {
                    TimingTracker.getInstance().start(opId + "_" + rawKey);
                    // for SystemInfoCollector we want to wait indefinitely
                    result = (entry.getKey().equals(Cybertonica.Type.CYBERTONICA_INNER))
                            ? entry.getValue().get() : entry.getValue().get(2, TimeUnit.SECONDS);
                    TimingTracker.getInstance().stop(opId + "_" + rawKey);
                    // A null result leaves that type's key out of the data.
                    if (result == null) {
                        continue;
                    }
                } catch (Exception fex) {
                    // timeout or another exception for gatherer
                    TimingTracker.getInstance().stop(opId + "_" + rawKey);
                    // A timeout or collector failure skips only that type; the other results are
                    // still merged.
                    Logger2.handleError("Cannot gather " + trackingMode + " data for " + entry.getKey(), fex);
                    continue;
                }

                if (rawKey.equals(Cybertonica.Type.CYBERTONICA_INNER.name().toLowerCase())) {
                    // put nested data
                    JSONObject cryJson = (JSONObject) result;
                    Iterator<String> it = cryJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        fpData.put(key, cryJson.get(key));
                    }
                } else {
                    fpData.put(rawKey, result);
                }
            }

            RiskTracker tracker = RiskTracker.getInstance();
            // Only fingerprints pass through the enrichment step and the device-memory adjustment;
            // only tracking data gets the network adjustment.
            if (trackingMode == TrackingMode.FINGERPRINT) {
                TimingTracker.getInstance().start(opId + "_enrich");
                NoOpHandler.ignore(fpData);
                TimingTracker.getInstance().stop(opId + "_enrich");
                tracker.adjustDeviceMemory(fpData);
            }
            if (trackingMode == TrackingMode.TRACKING) {
                tracker.adjustNetwork(fpData);
            }
        } catch (Exception error) {
            // general exception in preparing for gathering or in collecting the results
            String scope = trackingMode == TrackingMode.FINGERPRINT ? "Fingerprint" : "Track";
            // On a failure outside the per-type handling, the object collected so far is still
            // returned, possibly partial.
            Logger2.reportError("Error gather data for " + scope, error);
            LifecycleCounter.getInstance().incrementStarted();
        }

        TimingTracker.getInstance().stop(opId);
        return fpData;
    }

    public static Object gatherEntry(Map.Entry<Cybertonica.Type, BaseCollector> entry, TrackingMode trackingMode) throws Exception {
        return entry.getValue().collect(trackingMode);
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * Nothing is dispatched until both flags are set, because before that the collector map may
     * not exist.
     */
    public void dispatchActivityStart(@NonNull Activity act) throws Exception {
        if (this.initialized && this.started) {
            for (BaseCollector gatherer : gatherers.values()) {
                // dispatch the activity start
                gatherer.onActivityStarted(act);
            }
        }
    }

    public void postToWorker(Runnable task) {
        this.workerHandler.post(task);
    }

    public void postToWorkerDelayed(Runnable task, int delayMillis) {
        this.workerHandler.postDelayed(task, delayMillis);
    }

    /**
     * Throws when no context has been supplied. Each call creates a new worker thread and replaces
     * both handlers.
     */
    public void start(String eventId) throws CybertonicaInitializationException {
        if (this.appContext == null) {
            throw new CybertonicaInitializationException();
        }
        CybertonicaSettings.setEventId(eventId);
        if (this.listener == null) {
            this.listener = Utils.createLogCallback();
        }
        HandlerThread handlerThread = new HandlerThread("CybertonicaHandlerThread");
        // Exceptions that escape tasks on the worker thread are passed to Logger2.handleError.
        handlerThread.setUncaughtExceptionHandler((t, e) -> onUncaughtException(t, e));
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(this.appContext.getMainLooper());
        // initialize runs on the worker, so the caller does not wait for settings to load or
        // collectors to be built.
        this.workerHandler
                .post(() -> this.initialize());
        this.initialized = true;
        Logger2.logInfo("Cybertonica started with sessionId=" + CybertonicaSettings.getSessionId());
        // The installed-apps cache starts loading here so that the DEVICE collector can read its
        // root results later.
        InstalledAppsCache.startLoad(getContext());
        DeviceIdentifiers.initAsync();
    }

    public void onAppStateChanged(@NonNull AppState.AppVisibility appState) {
        if (this.initialized && this.started) {
            for (BaseCollector gatherer : gatherers.values()) {
                // dispatch state change
                gatherer.onAppStateChanged(appState);
            }
            // when foreground-visible, refresh the fingerprint if the last one is old enough
            if (appState == AppState.AppVisibility.FOREGROUND_VISIBLE) {
                String intervalStr = CybertonicaSettings.getConfigurationValue(ConfigurationKey.FINGERPRINT_MIN_INTERVAL);
                long timeToSendFingerprint = Utils.parseSecondsToMillis(intervalStr);

                // A refresh needs an earlier fingerprint and more than the minimum interval since
                // it; for example a 300 s interval, read as 300000 ms, means a return to the
                // foreground 301 s after the last fingerprint schedules a new one.
                if (this.lastFingerprintTime != 0L
                        && (System.currentTimeMillis() - this.lastFingerprintTime) > timeToSendFingerprint) {
                    scheduleGather(TrackingMode.FINGERPRINT);
                }
            }
            // Going to the background always schedules a track, whatever the interval;
            // gatherAndSend then records the tracking time.
            if (appState == AppState.AppVisibility.BACKGROUND) {
                // update lastTrackingTime
                scheduleGather(TrackingMode.TRACKING);
            }
        }
    }

    public void pauseTracking() {
        this.paused = true;
    }

    public void resumeTracking() {
        this.paused = false;
        if (this.started) {
            // The pending tick is removed before posting, so resuming never starts a second chain
            // of ticks.
            this.workerHandler.removeCallbacks(trackingTick);
            postToWorker(trackingTick);
        }
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public void dispatchActivityStop(@NonNull Activity act) throws Exception {
        if (this.initialized && this.started) {
            for (BaseCollector gatherer : gatherers.values()) {
                // dispatch the activity stop
                gatherer.onActivityStopped(act);
            }
        }
    }

    /**
     * Reschedules itself every TRACKING_MAX_INTERVAL while not paused. When paused, the chain
     * stops and resumeTracking restarts it.
     */
    public void onTrackingTick() {
        // if tracking not paused
        if (!this.paused) {
            String strMinTimeToSendTrack = CybertonicaSettings.getConfigurationValue(ConfigurationKey.TRACKING_MIN_INTERVAL);
            int minTimeToSendTrack = Utils.parseSecondsToMillis(strMinTimeToSendTrack);
            Integer trackDurationSettings = ApiClient.getTrackDurationMs();
            if (trackDurationSettings != null) {
                // The track duration is multiplied by 60 and raises the minimum interval only when
                // it is larger; for example a 30000 ms minimum and a duration of 1000 give 60000
                // ms.
                minTimeToSendTrack = Math.max(minTimeToSendTrack, trackDurationSettings * 60);
            }

            String strMaxTimeToSendTrack = CybertonicaSettings.getConfigurationValue(ConfigurationKey.TRACKING_MAX_INTERVAL);
            int maxTimeToSendTrack = Utils.parseSecondsToMillis(strMaxTimeToSendTrack);
            // The next tick is rescheduled before the background check, so the chain keeps running
            // while the app is in the background and only the send is skipped.
            this.workerHandler.removeCallbacks(trackingTick);
            postToWorkerDelayed(trackingTick, maxTimeToSendTrack);

            if (AppState.getCurrent() == AppState.AppVisibility.BACKGROUND) {
                return;
            }
            // Sends only when the minimum interval has passed; with a 60000 ms minimum, a last
            // track 70 s ago sends now and one 50 s ago waits for a later tick. The initial value
            // of 0 lets the first tick send.
            if ((System.currentTimeMillis() - this.lastTrackingTime) >= minTimeToSendTrack) {
                this.lastTrackingTime = System.currentTimeMillis();
                scheduleGather(TrackingMode.TRACKING);
            }
        }
    }

    public void postToMain(Runnable task) {
        this.mainHandler.post(task);
    }

    /**
     * A single Runnable instance, so removeCallbacks can find pending posts of it by identity.
     */
    public final Runnable trackingTick = SdkCore.this::onTrackingTick;

    public final void deliverSessionId(String sessionId) {
        // Called on the main thread through setSessionId; the listener is non-null after start,
        // which installs a logging callback if none was set.
        this.listener.onResult(sessionId);
    }

    public final void gatherAndSend(TrackingMode trackingMode) {
        // While the breaker is blocked nothing is gathered and neither timestamp changes.
        if (!CircuitBreaker.getInstance().isBlocked()) {
            JSONObject data = gatherData(trackingMode);
            if (trackingMode == TrackingMode.TRACKING) {
                // The timestamp is recorded before sending, so a failed send still counts toward
                // the interval.
                this.lastTrackingTime = System.currentTimeMillis();
                ApiClient.sendTrack(data);
            }
            if (trackingMode == TrackingMode.FINGERPRINT) {
                this.lastFingerprintTime = System.currentTimeMillis();
                ApiClient.sendFingerprint(data);
            }
        }
    }

    public final void initialize() {
        TimingTracker.getInstance().start("init_spref");
        this.storage = new PreferenceStore(this.appContext);
        TimingTracker.getInstance().stop("init_spref");
        TimingTracker.getInstance().start("init_cfg");
        // Settings must be loaded before initGatherers, which reads the ignored types from them.
        CybertonicaSettings.initialize(this.appContext);
        TimingTracker.getInstance().stop("init_cfg");
        TimingTracker.getInstance().start("init_suppl");
        initGatherers();
        TimingTracker.getInstance().stop("init_suppl");
        // started is set before the first gather is scheduled, so event dispatch can work from
        // this point on.
        started = true;
        // send the first fingerprint
        scheduleGather(TrackingMode.FINGERPRINT);
        String strMaxTimeToSendTrack = CybertonicaSettings.getConfigurationValue(ConfigurationKey.TRACKING_MAX_INTERVAL);
        int maxTimeToSendTrack = Utils.parseSecondsToMillis(strMaxTimeToSendTrack);
        // The first tracking tick fires one maximum interval after initialization and then
        // reschedules itself.
        postToWorkerDelayed(trackingTick, maxTimeToSendTrack);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void dispatchActivityPause(@NonNull Activity act) throws Exception {
        if (this.initialized && started) {
            for (BaseCollector gatherer : gatherers.values()) {
                // dispatch the activity pause
                gatherer.onActivityResumed(act);
            }
        }
    }

    /**
     * The id is stored at once, and the listener is then called with it on the main thread.
     */
    public void setSessionId(@NonNull String id) {
        this.sessionId = id;
        postToMain(() -> this.deliverSessionId(id));
    }

    public void scheduleGather(TrackingMode trackingMode) {
        // The gather and send run later on the worker thread, never on the calling thread.
        postToWorker(() -> gatherAndSend(trackingMode));
    }
}
