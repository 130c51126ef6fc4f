/*
 * Logs SDK errors locally and reports them as remote log events. reportError always writes to
 * Logcat and queues a report. handleError writes to Logcat when debug logging is on and otherwise
 * only queues the report; both first bump the started counter. A queued report builds its event on
 * the SdkCore worker and sends it on the shared executor pool, so the caller never waits on the
 * network.
 */
package ru.cydatia.sdk;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import org.json.JSONObject;

public class ErrorReporter {

    public static void sendErrorEvent(String severity, Throwable throwable) {
        try {
            String stackTrace = stackTraceToString(throwable);
            // The payload text is the severity label, a colon and the full stack trace.
            String data = severity + ": " + stackTrace;

            // tid and sessionId both carry the session id, and apiuser and team both carry the
            // event id.
            JSONObject event = new JSONObject()
                    .put("tid", SdkConfig.getSessionId())
                    .put("sessionId", SdkConfig.getSessionId())
                    .put("applicationId", SdkConfig.getAppId())
                    .put("t", System.currentTimeMillis())
                    .put("apiuser", SdkConfig.getEventId())
                    .put("team", SdkConfig.getEventId())
                    .put("platform", "android")
                    .put("version", "4.11.5-ts")
                    .put("data", data);

            URL url = UrlBuilder.buildUrl(SdkConfig.getConfigurationValue(ConfigurationKey.SERVER_LOGEVENT_SUFFIX));
            // Failures while building the event or URL are logged here; send failures are logged
            // in sendLogEvent.
            ExecutorHelper.executeTask(() -> sendLogEvent(url, event));
        } catch (Exception e) {
            Log.e("Cybertonica", "Cannot send Logevent", e);
        }
    }

    public static void sendLogEvent(URL url, JSONObject data) {
        try {
            HttpTransport.sendEvent(url, data.toString());
        } catch (Exception e) {
            Log.e("Cybertonica", "Cannot send Logevent", e);
        }
    }

    public static void logInfo(String message) {
        // Info messages are dropped unless debug logging is enabled.
        if (SdkConfig.isDebugLogEnabled()) {
            Log.i("Cybertonica", message);
        }
    }

    public static void logError(String message) {
        Log.e("Cybertonica", message);
    }

    public static void reportError(String message, Throwable throwable) {
        LifecycleCounter.getInstance().incrementStarted();
        Log.e("Cybertonica", message, throwable);
        queueErrorReport(message, throwable);
    }

    public static void handleError(String severity, Throwable throwable) {
        LifecycleCounter.getInstance().incrementStarted();

        if (SdkConfig.isDebugLogEnabled()) {
            Log.e("Cybertonica", severity, throwable);
        } else {
            queueErrorReport(severity, throwable);
        }
    }

    public static void queueErrorReport(String severity, @NonNull Throwable throwable) {
        SdkCore.getInstance().postToWorker(() -> sendErrorEvent(severity, throwable));
    }

    @NonNull
    public static String stackTraceToString(@NonNull Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
