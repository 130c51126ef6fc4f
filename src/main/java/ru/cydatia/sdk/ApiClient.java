/*
 * Sends collected fingerprint and tracking payloads to server endpoints built from configuration,
 * and runs the captcha generate and verify requests. Both send paths time the request, store the
 * elapsed milliseconds in a static field and pass the response body to processResponse, which can
 * replace the session id and apply dynamic configuration. A fingerprint that fails with a
 * ServerError is recorded as a failed history entry and, when retriable, sent again after a random
 * delay on the SdkCore worker. Tracking failures are only logged, while the captcha calls throw
 * ServerError to their caller.
 */
package ru.cydatia.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cydatia.sdk.exc.ServerError;

public class ApiClient {
    /**
     * Round trip of the last successful fingerprint send in milliseconds; null until the first
     * success.
     */
    public static Integer fingerprintDurationMs;
    /**
     * Round trip of the last successful tracking send in milliseconds; null until the first
     * success.
     */
    public static Integer trackDurationMs;

    @Nullable
    public static Integer getTrackDurationMs() {
        return trackDurationMs;
    }

    public static Integer getFingerprintDurationMs() {
        return fingerprintDurationMs;
    }

    public static void scheduleRetry(JSONObject data) {
        // The configured maximum request delay in seconds is converted to milliseconds and scaled
        // by a random factor from 1 up to 10; a setting of "3" and a factor of 2.5 give 3000 × 2.5
        // = 7500 ms.
        int delay = Math.round(Utils.parseSecondsToMillis(SdkConfig.getConfigurationValue(ConfigurationKey.MAX_REQUEST_DELAY)) * Utils.randomFloat(1, 10));
        // The retried send can fail retriably again and schedule another retry, so retries repeat
        // until a success or a non-retriable error.
        SdkCore.getInstance().postToWorkerDelayed(() -> sendFingerprintSafely(data), delay);
    }

    public static void sendFingerprintSafely(JSONObject data) {
        // Delegates straight to sendFingerprint; scheduled retries also go through here.
        sendFingerprint(data);
    }

    public static void processResponse(@NonNull String response) {
        try {
            JSONObject respObject = new JSONObject(response);
            // A non-empty "encrypted" field becomes the new session id; a missing or empty one
            // leaves the current id as it is.
            String hash = respObject.optString("encrypted", "");
            if (!hash.isEmpty()) {
                SdkCore.getInstance().setSessionId(hash);
            }
            // The whole response object is passed on, so configuration keys sit at the top level
            // beside "encrypted".
            SdkConfig.applyDynamicConfig(respObject);
        } catch (Exception e) {
            // Invalid JSON or a configuration failure stops here; logInfo writes only when debug
            // logging is enabled.
            ErrorReporter.logInfo("Cannot process server response");
        }
    }

    public static void sendFingerprint(JSONObject data) {
        try {
            long startMs = System.currentTimeMillis();
            // When the risk tracker is flagged the payload is pretty-printed with two-space
            // indentation, otherwise sent compact; the content is the same.
            String rawResult = HttpTransport.sendData(UrlBuilder.buildUrl(SdkConfig.getConfigurationValue(ConfigurationKey.SERVER_FINGERPRINT_SUFFIX)),
                    RiskTracker.getInstance().isFlagged() ? data.toString(2) : data.toString(),
                    true);
            long endMs = System.currentTimeMillis();
            // Only reached when sendData returned, so a failed request leaves the previous
            // duration in place.
            fingerprintDurationMs = Math.toIntExact(endMs - startMs);
            // Storage is told about the send before the response is processed, so the send counts
            // even if the response cannot be parsed.
            SdkCore.getStorage().onFingerprintSent();
            processResponse(rawResult);
        } catch (ServerError e) {
            // The counter and the failed history entry are written whether or not a retry follows.
            LifecycleCounter.getInstance().incrementResumed();
            saveFailedHistory();
            if (e.isRetriable()) {
                scheduleRetry(data);
            }
            // The logged message prefers the wrapped cause's text and falls back to the
            // ServerError's own.
            Throwable cause = e.getCause();
            if (cause == null) {
                cause = e;
            }
            Log.e("Cybertonica", "Cannot send Fingerprint: " + cause.getMessage(), e);
        } catch (Exception e) {
            Log.e("Cybertonica", "Cannot send Fingerprint: " + e.getMessage(), e);
        }
    }

    public static void saveFailedHistory() {
        try {
            // History entry: session id under "tid", the failure time in epoch milliseconds under
            // "t", and isSuccess false.
            JSONObject json = new JSONObject()
                    .put("tid", SdkConfig.getSessionId())
                    .put("t", System.currentTimeMillis())
                    .put("isSuccess", false);
            SdkCore.getStorage().addHistoryEntry(json);
        } catch (Exception e) {
            ErrorReporter.handleError("cannot save fp history to SharedPreferences", e);
        }
    }

    public static void sendTrack(@NonNull JSONObject data) {
        try {
            long startMs = System.currentTimeMillis();
            // Same request shape as sendFingerprint but with the tracking suffix, and no storage
            // notification, history entry or retry.
            String rawResult = HttpTransport.sendData(UrlBuilder.buildUrl(SdkConfig.getConfigurationValue(ConfigurationKey.SERVER_TRACKING_SUFFIX)),
                    RiskTracker.getInstance().isFlagged() ? data.toString(2) : data.toString(),
                    true);
            long endMs = System.currentTimeMillis();
            trackDurationMs = Math.toIntExact(endMs - startMs);
            processResponse(rawResult);
        } catch (Exception e) {
            Log.e("Cybertonica", "Cannot send Track: " + e.getMessage(), e);
        }
    }

    @NonNull
    public static String verifyCaptcha(String trackingId, String answer) throws ServerError, JSONException {
        try {
            // Body is {"captcha_id": trackingId, "answer": answer}; the raw response text is
            // returned unparsed for the caller to interpret.
            JSONObject data = new JSONObject()
                    .put("captcha_id", trackingId)
                    .put("answer", answer);
            String rawResult = HttpTransport.sendData(
                    UrlBuilder.buildUrl("/api/v1/captcha/verify"),
                    data.toString(),
                    false);
            return rawResult;
        } catch (IOException e) {
            // Only I/O failures are wrapped here; a ServerError from the transport and a
            // JSONException pass through unchanged.
            throw new ServerError("Cannot verify captcha on server", e);
        }
    }

    @NonNull
    public static String verifyClickCaptcha(String trackingId, @NonNull Collection<Pair<Integer, Integer>> clicks) throws ServerError, JSONException {
        try {
            JSONArray clicksArray = new JSONArray();
            for (Pair<Integer, Integer> click : clicks) {
                // Each pair becomes {"x": first, "y": second} in the collection's iteration order;
                // an empty collection sends an empty clicks array.
                clicksArray.put(new JSONObject()
                        .put("x", click.first)
                        .put("y", click.second));
            }

            // Nested body {"captcha_id": id, "answer": {"clicks": [...]}} goes to the v2 endpoint.
            JSONObject data = new JSONObject()
                    .put("captcha_id", trackingId)
                    .put("answer", new JSONObject()
                            .put("clicks", clicksArray));
            String rawResult = HttpTransport.sendData(
                    UrlBuilder.buildUrl("/api/v2/captcha/verify"),
                    data.toString(),
                    false);
            return rawResult;
        } catch (IOException e) {
            throw new ServerError("Cannot verify captcha on server", e);
        }
    }

    @NonNull
    public static CaptchaResult generateCaptcha(String urlPrefix) throws ServerError {
        try {
            // urlPrefix fills the version segment, so "v2" requests /api/v2/captcha/generate; %1s
            // only sets a minimum width of one and adds no padding to a non-empty prefix.
            HttpTransport.HttpResponse response = HttpTransport.fetchResponse(UrlBuilder.buildUrl(String.format("/api/%1s/captcha/generate", urlPrefix)));

            // Both 200 and 429 carry JSON bodies; any other status becomes a ServerError that
            // includes the code and the body.
            if (response.getStatusCode() == 200 || response.getStatusCode() == 429) {
                JSONObject result = new JSONObject(response.getBody());

                if (response.getStatusCode() == 429) {
                    // A 429 yields a throttled result that holds only delay_sec, so getPicture and
                    // getCaptchaId on it throw.
                    int delaySec = result.getInt("delay_sec");
                    return new CaptchaResult(delaySec);
                } else {
                    String trackingId = result.getString("captcha_id");

                    // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image,
                    // decodeByteArray returns null and getPicture on the result throws.
                    byte[] imageBytes = Base64.decode(result.getString("picture"), 0);
                    Bitmap picture = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    return new CaptchaResult(trackingId, picture);
                }
            } else {
                throw new ServerError(String.format("Server respond with non-success status code: %d, %s", response.getStatusCode(), response.getBody()));
            }
        } catch (JSONException e) {
            // Missing keys and malformed JSON become a ServerError that keeps the original
            // exception as its cause.
            throw new ServerError("Cannot parse captcha response: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new ServerError("Cannot get captcha from server: " + e.getMessage(), e);
        }
    }
}
