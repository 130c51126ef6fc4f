/*
 * An immutable snapshot of a three-axis sensor reading, stamped with the wall-clock time when the
 * object is created rather than the event's own timestamp. It converts to JSON and can be compared
 * with another sample using thresholds read from CybertonicaSettings.
 */
package ru.cydatia.sdk;

import android.hardware.SensorEvent;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorSample {
    public final long timestamp = System.currentTimeMillis();
    public final float x;
    public final float y;
    public final float z;

    public SensorSample(@NonNull SensorEvent event) {
        // Only the first three values are read, so the event must carry at least three.
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("t", timestamp)
                .put("x", Utils.round4(x))
                .put("y", Utils.round4(y))
                .put("z", Utils.round4(z));
    }

    public boolean isSignificantChange(@NonNull SensorSample other) {
        long deltaTime = Math.abs(timestamp - other.timestamp);
        String samplingFrequencyValue = CybertonicaSettings.getConfigurationValue(ConfigurationKey.SENSORS_INTERVAL);
        // SENSORS_INTERVAL is in seconds, so a setting of "2" gives 2000 ms. A non-numeric setting
        // makes parseLong throw out of this method.
        long samplingDeltaMillis = Long.parseLong(samplingFrequencyValue) * 1000L;
        if (deltaTime < samplingDeltaMillis) {
            return true;
        }
        String accuracyThresholdValue = CybertonicaSettings.getConfigurationValue(ConfigurationKey.SENSORS_ACCURACY_THRESHOLD);
        float accuracyThreshold = Float.parseFloat(accuracyThresholdValue);
        return (Math.abs(x - other.x) < accuracyThreshold)
                || (Math.abs(y - other.y) < accuracyThreshold)
                || (Math.abs(z - other.z) < accuracyThreshold);
    }
}
