/*
 * Public facade of the SDK: one shared instance that starts the engine with a team name, writes
 * configuration and identifiers to CybertonicaSettings, and routes captcha work through the
 * engine. Captcha calls post a Runnable to the engine worker, the do* methods run the API call
 * there and post a result or error task through postResult, and the static deliver* and on*
 * helpers finally invoke the caller's callback. The start overloads validate arguments, store the
 * optional proxy URL and user id, then fall through to the single-argument start, which returns
 * the existing session id when already initialized.
 */
package ru.cydatia.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.cydatia.sdk.exc.CybertonicaInitializationException;
import ru.cydatia.sdk.exc.InvalidConfigurationException;

public class Cybertonica {
    /**
     * Created eagerly at class load; getInstance returns this same object on every call.
     */
    public static final Cybertonica instance = new Cybertonica();
    /**
     * Engine singleton captured when the facade is built and used by the instance methods for
     * starting, posting captcha work, scheduling gathers and pause state.
     */
    public final SdkCore engine = SdkCore.getInstance();

    @NonNull
    public static Cybertonica getInstance() {
        return instance;
    }

    public enum Type {
        BATTERY,
        OS,
        TOUCH_EVENT,
        NETWORK,
        MOTION,
        CYBERTONICA_INFO,
        DEVICE,
        DISPLAY_INFO,
        BLUETOOTH,
        CYBERTONICA_INNER,
        CPU,
        DEVICE_SETTINGS,
        INSTALLED_APPS,
        SIGNALS
    }

    /**
     * Reports the activity to the tracker as started; this is the same tracker that
     * ApplicationWrapper and setApplicationContext register for lifecycle callbacks.
     */
    public void setActivityContext(@NonNull Activity activity) {
        ActivityTracker.getInstance().notifyStarted(activity);
    }

    public void setApplicationContext(@NonNull Application application) {
        // Only a call made while the engine has no context takes effect; later calls return early,
        // so this path does not register the tracker twice.
        if (SdkCore.getInstance().getContext() != null) {
            return;
        }
        SdkCore.setAppContext(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    public boolean isStarted() {
        return this.engine.isInitialized();
    }

    @NonNull
    public String start(String team) throws CybertonicaInitializationException {
        if (team == null) {
            throw new InvalidConfigurationException("team", null);
        }
        if (isStarted()) {
            return getSessionId();
        }
        TimingTracker.getInstance().start("start");
        this.engine.start(team);
        TimingTracker.getInstance().stop("start");
        return getSessionId();
    }

    @NonNull
    public String start(String team, String proxyUrl) throws CybertonicaInitializationException {
        if (team == null) {
            throw new InvalidConfigurationException("team", null);
        }
        if (proxyUrl == null) {
            throw new InvalidConfigurationException("proxyUrl", null);
        }
        CybertonicaSettings.updateConfig(ConfigurationKey.SERVER_BASE_URL, proxyUrl);
        return start(team);
    }

    @NonNull
    public String start(String team, String proxyUrl, String clientUserId) throws CybertonicaInitializationException {
        if (team == null) {
            throw new InvalidConfigurationException("team", null);
        }
        if (proxyUrl == null) {
            throw new InvalidConfigurationException("proxyUrl", null);
        }
        setUserId(clientUserId);
        return start(team, proxyUrl);
    }

    /**
     * Posts a FetchCaptchaTask so the v1 fetch runs on the engine worker; the callback is reached
     * later through a task handed to postResult.
     */
    public void getCaptcha(@NonNull ImageCallback callback) {
        this.engine.postToWorker(new FetchCaptchaTask(this, callback));
    }

    /**
     * Posts an InitTask carrying this facade and the callback to the worker.
     */
    public void getCaptchaV2(@NonNull ImageCallback callback) {
        this.engine.postToWorker(new InitTask(this, callback));
    }

    public void verifyCaptcha(@NonNull String captchaId, @NonNull String answer, @NonNull ResultCallback callback) {
        this.engine.postToWorker(new SessionTask(this, captchaId, answer, callback));
    }

    public void verifyCaptchaV2(@NonNull String captchaId, @NonNull List<kotlin.Pair<Integer, Integer>> positions, @NonNull ResultCallback callback) {
        List<android.util.Pair<Integer, Integer>> result = new ArrayList<>();
        for (kotlin.Pair<Integer, Integer> pos : positions) {
            result.add(android.util.Pair.create(pos.getFirst(), pos.getSecond()));
        }
        // The explicit cast selects the Collection overload; without it this call would resolve
        // back to the List overload and recurse.
        verifyCaptchaV2(captchaId, (Collection<android.util.Pair<Integer, Integer>>) result, callback);
    }

    public void verifyCaptchaV2(@NonNull String captchaId, @NonNull Collection<android.util.Pair<Integer, Integer>> positions, @NonNull ResultCallback callback) {
        this.engine.postToWorker(new CollectionTask(this, captchaId, positions, callback));
    }

    /**
     * Runs on the worker. The API result or the thrown exception is wrapped in a task and passed
     * to postResult, so the callback is never called directly from here.
     */
    public final void doVerifyCaptcha(String captchaId, String answer, ResultCallback callback) {
        try {
            String result = CaptchaApi.verifyCaptcha(captchaId, answer);
            this.engine.postResult(new VerifyResultTask(callback, result));
        } catch (Exception e) {
            this.engine.postResult(new VerifyErrorTask(callback, e));
        }
    }

    /**
     * Same pattern as doVerifyCaptcha for the position-based check, using the V2 result and error
     * tasks.
     */
    public final void doVerifyCaptchaV2(String captchaId, Collection positions, ResultCallback callback) {
        try {
            String result = CaptchaApi.verifyCaptchaPositions(captchaId, positions);
            this.engine.postResult(new VerifyV2ResultTask(callback, result));
        } catch (Exception e) {
            this.engine.postResult(new VerifyV2ErrorTask(callback, e));
        }
    }

    /**
     * A response that is not successful goes to onFailure with its error code, while thrown
     * exceptions go to onError; the early return keeps the loaded and failed paths exclusive.
     */
    public final void doFetchCaptcha(ImageCallback callback) {
        try {
            CaptchaResponse response = CaptchaApi.fetchCaptcha("v1");
            if (response.isSuccessful()) {
                this.engine.postResult(new CaptchaLoadedTask(callback, response));
                return;
            }
            this.engine.postResult(new CaptchaFailedTask(callback, response));
        } catch (Exception e) {
            this.engine.postResult(new CaptchaErrorTask(callback, e));
        }
    }

    /**
     * Mirrors doFetchCaptcha, but requests the v2 captcha and uses the V2 task classes.
     */
    public final void doFetchCaptchaV2(ImageCallback callback) {
        try {
            CaptchaResponse response = CaptchaApi.fetchCaptcha("v2");
            if (response.isSuccessful()) {
                this.engine.postResult(new CaptchaV2LoadedTask(callback, response));
                return;
            }
            this.engine.postResult(new CaptchaV2FailedTask(callback, response));
        } catch (Exception e) {
            this.engine.postResult(new CaptchaV2ErrorTask(callback, e));
        }
    }

    /**
     * INSTALLED_APPS can be disabled only when the installed-apps class exists in this build, and
     * the reflective lookup throws otherwise. Every accepted type goes into the ignored set, and
     * the method returns this for chaining.
     */
    public Cybertonica disableDataGathering(Type type) {
        if (type == Type.INSTALLED_APPS) {
            try {
                Class.forName("ru.cydatia.sdk.InstalledAppsInfo");
            } catch (ClassNotFoundException e) {
                throw new CybertonicaInitializationException("This version of Cybertonica SDK doesn't support INSTALLED_APPS feature, please use another build.");
            }
        }
        CybertonicaSettings.addIgnoredType(type);
        return this;
    }

    public boolean forceSendTracking() {
        // Both the facade's initialized flag and the engine's started flag must be true; otherwise
        // nothing is scheduled and false tells the caller the request was dropped.
        if (!isStarted() || !this.engine.isStarted()) {
            return false;
        }
        this.engine.scheduleGather(TrackingMode.TRACKING);
        return true;
    }

    /**
     * Same preconditions as forceSendTracking, but schedules a fingerprint gather instead.
     */
    public boolean forceSendFingerprint() {
        if (!isStarted() || !this.engine.isStarted()) {
            return false;
        }
        this.engine.scheduleGather(TrackingMode.FINGERPRINT);
        return true;
    }

    public void setExtraField(String key, String value) {
        // Only the key is checked; a null value is passed on to the attribute store.
        if (key == null) {
            throw new CybertonicaInitializationException("key is null!");
        }
        StringAttributes.getInstance().put(key, value);
    }

    public void pause() {
        this.engine.pauseTracking();
    }

    public void resume() {
        this.engine.resumeTracking();
    }

    /**
     * Both arguments are required, and the exceptions name them channel and extid. Together they
     * form a DataCollector stored in settings.
     */
    public Cybertonica setEventId(String userAgent, String id) {
        if (userAgent == null) {
            throw new InvalidConfigurationException("channel", null);
        }
        if (id == null) {
            throw new InvalidConfigurationException("extid", null);
        }
        CybertonicaSettings.setCollector(new DataCollector(userAgent, id));
        return this;
    }

    /**
     * No null check, so a null clientId is written to settings as given.
     */
    public Cybertonica setUserId(String clientId) {
        CybertonicaSettings.setClientId(clientId);
        return this;
    }

    public Cybertonica setProperty(ConfigurationKey key, String value) throws InvalidConfigurationException {
        // Null values are rejected with the key's name in the exception before anything is
        // written.
        if (value == null) {
            throw new InvalidConfigurationException(key.toString(), null);
        }
        CybertonicaSettings.updateConfig(key, value);
        return this;
    }

    public Cybertonica setProxyUrl(String proxyUrl) {
        if (proxyUrl == null) {
            throw new InvalidConfigurationException("proxyUrl", null);
        }
        CybertonicaSettings.updateConfig(ConfigurationKey.SERVER_BASE_URL, proxyUrl);
        return this;
    }

    /**
     * Reads the Android ID value using the engine's stored context.
     */
    @Deprecated
    @Nullable
    public String getDeviceId() {
        return DeviceIdentifiers.getAndroidIdValue(SdkCore.getInstance().getContext());
    }

    @Deprecated
    @NonNull
    public String getApplicationId() {
        // Throws until settings hold an application id.
        if (CybertonicaSettings.getAppId() == null) {
            throw new RuntimeException("applicationId is not ready yet");
        }
        return CybertonicaSettings.getAppId();
    }

    @Nullable
    public String getUserId() {
        return CybertonicaSettings.getClientId();
    }

    @NonNull
    public String getTeam() {
        // The team is read from the settings event id; it is still null before start, and this
        // method throws in that case.
        if (CybertonicaSettings.getEventId() != null) {
            return CybertonicaSettings.getEventId();
        }
        throw new RuntimeException("Cybertonica SDK not started!");
    }

    /**
     * Returns the session id held in settings, the same value the start methods return.
     */
    @NonNull
    public String getSessionId() {
        return CybertonicaSettings.getSessionId();
    }

    public Cybertonica subscribe(@NonNull StringCallback callback) {
        this.engine.setListener(callback);
        return this;
    }

    /**
     * Returns the engine's getSessionId value, not the settings session id that getSessionId uses.
     */
    @Nullable
    public String getLatestEncryptedAlerts() {
        return this.engine.getSessionId();
    }

    /**
     * Hard-coded version string.
     */
    @NonNull
    public String getSdkVersion() {
        return "4.11.5-ts";
    }

    /**
     * Returns whatever settings hold for the key, with none of the null check that setProperty
     * applies on writes.
     */
    public String getProperty(ConfigurationKey key) {
        return CybertonicaSettings.getConfigurationValue(key);
    }

    public boolean isPaused() {
        return this.engine.isPaused();
    }

    /**
     * Static bridges used by the task classes: the *Async methods run the matching do* method on
     * the worker, and the deliver* methods forward to the on* methods that call the callback.
     */
    public static void deliverVerifyResult(ResultCallback callback, String result) {
        onVerifyResult(callback, result);
    }

    public static void verifyCaptchaV2Async(Cybertonica cybertonica, String captchaId, Collection positions, ResultCallback callback) {
        cybertonica.doVerifyCaptchaV2(captchaId, positions, callback);
    }

    public static void fetchCaptchaAsync(Cybertonica cybertonica, ImageCallback callback) {
        cybertonica.doFetchCaptcha(callback);
    }

    public static void deliverVerifyV2Result(ResultCallback callback, String result) {
        onVerifyV2Result(callback, result);
    }

    public static void deliverCaptchaV2Failure(ImageCallback callback, CaptchaResponse response) {
        onCaptchaV2Failure(callback, response);
    }

    public static void fetchCaptchaV2Async(Cybertonica cybertonica, ImageCallback callback) {
        cybertonica.doFetchCaptchaV2(callback);
    }

    public static void deliverVerifyV2Error(ResultCallback callback, Exception e) {
        onVerifyV2Error(callback, e);
    }

    public static void deliverCaptchaFailure(ImageCallback callback, CaptchaResponse response) {
        onCaptchaFailure(callback, response);
    }

    public static void deliverCaptchaV2Error(ImageCallback callback, Exception e) {
        onCaptchaV2Error(callback, e);
    }

    public static void verifyCaptchaAsync(Cybertonica cybertonica, String captchaId, String answer, ResultCallback callback) {
        cybertonica.doVerifyCaptcha(captchaId, answer, callback);
    }

    public static void deliverVerifyError(ResultCallback callback, Exception e) {
        onVerifyError(callback, e);
    }

    public static void deliverCaptchaError(ImageCallback callback, Exception e) {
        onCaptchaError(callback, e);
    }

    public static void deliverCaptchaLoaded(ImageCallback callback, CaptchaResponse response) {
        onCaptchaLoaded(callback, response);
    }

    public static void deliverCaptchaV2Loaded(ImageCallback callback, CaptchaResponse response) {
        onCaptchaV2Loaded(callback, response);
    }

    public static void onCaptchaError(ImageCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * getErrorCode is unboxed with intValue, so a failure response needs a non-null error code.
     */
    public static void onCaptchaFailure(ImageCallback callback, CaptchaResponse response) {
        callback.onFailure(response.getErrorCode().intValue());
    }

    public static void onVerifyError(ResultCallback callback, Exception e) {
        callback.onError(e);
    }

    public static void onVerifyResult(ResultCallback callback, String result) {
        callback.onResult(result);
    }

    public static void onCaptchaV2Error(ImageCallback callback, Exception e) {
        callback.onError(e);
    }

    /**
     * The callback receives the image first and the captcha id second; the v2 path below uses the
     * same order.
     */
    public static void onCaptchaLoaded(ImageCallback callback, CaptchaResponse response) {
        callback.onCaptcha(response.getImage(), response.getId());
    }

    public static void onVerifyV2Error(ResultCallback callback, Exception e) {
        callback.onError(e);
    }

    public static void onVerifyV2Result(ResultCallback callback, String result) {
        callback.onResult(result);
    }

    public static void onCaptchaV2Failure(ImageCallback callback, CaptchaResponse response) {
        callback.onFailure(response.getErrorCode().intValue());
    }

    public static void onCaptchaV2Loaded(ImageCallback callback, CaptchaResponse response) {
        callback.onCaptcha(response.getImage(), response.getId());
    }
}
