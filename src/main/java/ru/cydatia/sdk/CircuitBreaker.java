/*
 * Process-wide breaker that counts failed requests and, once they exceed the configured retry
 * limit, sets a blocked flag and schedules reset on the SDK worker thread after a randomized
 * delay.
 */
package ru.cydatia.sdk;

// Class that blocks all data-sending requests after configurable amount
// of failed requests for a configurable time
public class CircuitBreaker {

    public static final CircuitBreaker instance = new CircuitBreaker();

    public int failureCount = 0;
    public Boolean blocked = false;

    public static CircuitBreaker getInstance() {
        return instance;
    }

    public Boolean isBlocked() {
        return blocked;
    }

    public final void reset() {
        this.failureCount = 0;
        this.blocked = false;
        Logger2.logInfo("CircuitBreaker turned off");
    }

    public void recordFailure() {
        // While blocked, failures are not counted, so after reset the count starts again from
        // zero.
        if (blocked) return;

        failureCount++;
        String maxRetriesStr = CybertonicaSettings.getConfigurationValue(ConfigurationKey.MAX_RETRIES_COUNT);
        int maxRetries = Integer.parseInt(maxRetriesStr);
        // With a MAX_RETRIES_COUNT of 3, the fourth recorded failure trips the breaker.
        if (failureCount > maxRetries) {
            blocked = true;
            String requestDelayStr = CybertonicaSettings.getConfigurationValue(ConfigurationKey.MAX_REQUEST_DELAY);
            int totalDelayMs = Utils.parseSecondsToMillis(requestDelayStr);
            float jitter = Utils.randomFloat(0.2f, 2.0f);
            // The configured delay is scaled by the random jitter factor; for example a 10000 ms
            // delay with a jitter of 1.5 rounds to 15000 ms before reset runs.
            int totalDelayMsRnd = Math.round(totalDelayMs * jitter);
            Logger2.logError("CircuitBreaker is Active - all requests are blocked for " + totalDelayMsRnd + " milliseconds");
            // Reset is posted to SdkCore's worker handler, so the breaker stays blocked until that
            // thread runs the task.
            SdkCore.getInstance().postToWorkerDelayed(this::reset, totalDelayMsRnd);
        }
    }
}
