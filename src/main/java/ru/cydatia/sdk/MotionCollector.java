/*
 * Collects accelerometer and gyroscope readings while the app is not in the background, and lists
 * every sensor on the device for the fingerprint. The listener built in the constructor feeds
 * dispatchSensorEvent, which filters each reading against the last kept sample and pushes JSON
 * into two bounded queues. trackingData drains those queues, so each report carries only the
 * samples gathered since the previous one. startSensors and stopSensors share the registered flag,
 * so repeated calls from onAppStateChanged or onBackground register or unregister at most once.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Сборщик данных о состоянии и перемещении устройства.
 *
 */
public class MotionCollector extends BaseCollector {
    public MotionCollector(Context context) {
        super(Cybertonica.Type.MOTION, context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Any Exception raised while processing is logged here instead of escaping the sensor
        // callback.
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    dispatchSensorEvent(event);
                } catch (Exception e) {
                    Logger.handleError("Cannot process sensor event", e);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                // noop;
            }
        };
    }

    @Override
    public void onAppStateChanged(AppState.AppVisibility state) {
        // Any state other than BACKGROUND, including null, starts the sensors.
        if (state == AppState.AppVisibility.BACKGROUND) {
            this.stopSensors();
        } else {
            this.startSensors();
        }
    }

    /**
     * Set by startSensors and cleared by stopSensors; it stops the listener from being registered
     * twice.
     */
    public boolean registered = false;
    @Nullable
    public final SensorManager sensorManager;
    public final SensorEventListener sensorListener;
    /**
     * Holds the last kept sample for each sensor, used as the reference for the change filter. It
     * is null until the first event of that type arrives.
     */
    public SensorSample lastAccelerometer = null;
    public SensorSample lastGyroscope = null;
    public final BoundedQueue<JSONObject> accelerometerSamples = new BoundedQueue<>();
    public final BoundedQueue<JSONObject> gyroscopeSamples = new BoundedQueue<>();

    @Nullable
    @Override
    public JSONObject trackingData() throws JSONException {
        // These locals shadow the fields. drain empties each queue, so a second call made right
        // after returns empty arrays.
        final ArrayList<JSONObject> accelerometerSamples = this.accelerometerSamples.drain();
        final ArrayList<JSONObject> gyroscopeSamples = this.gyroscopeSamples.drain();

        final JSONObject out = new JSONObject();

        out.put("accelerometer", new JSONArray(accelerometerSamples));
        out.put("gyroscope", new JSONArray(gyroscopeSamples));

        return out;
    }

    @Override
    public void onBackground() {
        this.startSensors();
    }

    // Добавление новых семплов сенсора с анализом значения и фильтрацией
    public final void dispatchSensorEvent(@NonNull SensorEvent event) throws JSONException {
        // This keeps every stored sample at exactly three components.
        if (event.values.length != 3) {
            return;
        }

        final SensorSample sensorSample = new SensorSample(event);
        final int sensorType = event.sensor.getType();

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A sample is stored and becomes the new reference when there is no earlier one, or
            // when isSignificantChange on the earlier one returns false. Otherwise it is dropped
            // and the reference stays unchanged.
            if (lastAccelerometer == null || !lastAccelerometer.isSignificantChange(sensorSample)) {
                lastAccelerometer = sensorSample;
                accelerometerSamples.push(sensorSample.toJson());
            }
        }

        if (sensorType == Sensor.TYPE_GYROSCOPE) {
            if (lastGyroscope == null || !lastGyroscope.isSignificantChange(sensorSample)) {
                lastGyroscope = sensorSample;
                gyroscopeSamples.push(sensorSample.toJson());
            }
        }
    }

    @Override
    public JSONArray fingerprint() {
        final JSONArray out = new JSONArray();

        if (sensorManager == null) return out;

        // -1 is Sensor.TYPE_ALL, so every sensor is listed. A JSONException on one sensor is
        // logged and skips only that sensor.
        for (Sensor sensor : sensorManager.getSensorList(-1)) {
            try {
                final JSONObject item = new JSONObject();
                item.put("name", sensor.getName());
                item.put("vendor", sensor.getVendor());
                item.put("version", sensor.getVersion());
                item.put("type", sensor.getType());
                item.put("power", sensor.getPower());
                item.put("minDelay", sensor.getMinDelay());
                item.put("maxRange", Utils.round4(sensor.getMaximumRange()));
                item.put("resolution", sensor.getResolution());

                item.put("maxRangeHash", DeviceIdentifiers.maxRangeHash(sensor));
                item.put("powerHash", DeviceIdentifiers.powerHash(sensor));
                item.put("resolutionHash", DeviceIdentifiers.resolutionHash(sensor));
                out.put(item);
            } catch (JSONException exception) {
                Logger.handleError("Cannot gather sensor info for sensor " + sensor.getName(), exception);
            }
        }

        return out;
    }

    public final void startSensors() {
        if (registered || sensorManager == null) return;

        // The configured value is multiplied by 1,000,000 to give the microsecond sampling period
        // that registerListener expects, so "1" requests about one sample per second. A
        // non-numeric value throws NumberFormatException, and the int product only fits for values
        // up to 2147.
        final int interval = Integer.parseInt(
                SdkSettings.getConfigurationValue(ConfigurationKey.SENSORS_INTERVAL)
        ) * 1000000;
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, interval);

        final Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(sensorListener, gyroscope, interval);

        registered = true;
    }

    public final void stopSensors() {
        if (!registered || sensorManager == null) return;

        // Removes the single listener from both sensors at once.
        sensorManager.unregisterListener(sensorListener);
        registered = false;
    }
}
