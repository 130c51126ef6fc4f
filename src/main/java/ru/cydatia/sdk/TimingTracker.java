/*
 * Measures named durations. start records the current time for an id, stop turns it into elapsed
 * milliseconds, and toJson exports the completed durations. Both maps are ConcurrentHashMap
 * instances.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TimingTracker {
    public static final TimingTracker INSTANCE = new TimingTracker();
    public Map<String, Long> startTimes = new ConcurrentHashMap<>();
    public Map<String, Long> durations = new ConcurrentHashMap<>();

    @NonNull
    public static TimingTracker getInstance() {
        return INSTANCE;
    }

    public void start(String id) {
        // a repeated start overwrites the previous start time
        startTimes.put(id, System.currentTimeMillis());
    }

    public JSONObject toJson() {
        return new JSONObject(durations);
    }

    /**
     * A stop with no matching start does nothing. The start time is removed, so a second stop for
     * the same id is ignored. For example, a start at 1000 ms and a stop at 1250 ms store 250 for
     * that id, replacing any earlier duration.
     */
    public void stop(String id) {
        if (!startTimes.containsKey(id)) {
            return;
        }
        Long startTime = startTimes.remove(id);
        if (startTime == null) return;

        determineDuration(id, startTime);
    }

    private void determineDuration(String id, Long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        durations.put(id, duration);
    }
}
