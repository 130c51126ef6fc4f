package ru.cydatia.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

@SuppressLint("DefaultLocale")
public class DeviceIdentifiers {
    /**
     * Released once the background MediaDrm computation finishes, whether it succeeded or not.
     */
    public static final CountDownLatch initLatch = new CountDownLatch(1);
    public static String deviceHash;
    public static String mediaDrmId;
    public static String gsfId;
    public static String androidId;

    /**
     * Returns the MediaDrm device ID (SHA-256), or null if unavailable.
     * Synchronous, like getDeviceHash.
     */
    @Nullable
    public static String getMediaDrmId() {
        // Lazy caches are unsynchronized; concurrent first calls may compute twice, and the last
        // write wins.
        if (mediaDrmId != null) return mediaDrmId;
        mediaDrmId = computeMediaDrmId();
        return mediaDrmId;
    }

    /**
     * Returns a string of given length filled with '0' characters.
     */
    @NonNull
    public static String zeros(int length) {
        // For example, zeros(3) gives "000".
        return new String(new char[length]).replace("\0", "0");
    }

    /**
     * Builds a composite device fingerprint hash from device hardware properties.
     *
     * @param context application context used to access the SensorManager
     * @return device hash string, or null on error
     */
    @SuppressLint("HardwareIds")
    @Nullable
    public static String buildDeviceHash(@NonNull Context context) {
        // Layout: eight 3-character hashes (24), two sensor blocks (42), and storage (3), which is
        // 69 characters in all.
        try {
            StringBuilder sb = new StringBuilder();
            // Only the first three hex characters of each MD5 are kept.
            sb.append(md5Hex(Build.BOARD).substring(0, 3));
            sb.append(md5Hex(Build.BRAND).substring(0, 3));
            sb.append(md5Hex(Build.DEVICE).substring(0, 3));
            sb.append(md5Hex(Build.HARDWARE).substring(0, 3));
            sb.append(md5Hex(Build.MANUFACTURER).substring(0, 3));
            sb.append(md5Hex(Build.MODEL).substring(0, 3));
            sb.append(md5Hex(Build.PRODUCT).substring(0, 3));
            sb.append(md5Hex(Build.SERIAL).substring(0, 3));

            try {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager != null) {
                    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    sb.append(sensorFingerprint(accelerometer));
                    sb.append(sensorFingerprint(gyroscope));
                } else {
                    // Padding keeps the sensor section at 42 characters, so later positions do not
                    // shift.
                    sb.append(zeros(42));
                }
            } catch (Exception e) {
                sb.append(zeros(42));
            }

            try {
                StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                long totalBytes = statFs.getTotalBytes();
                // This is the total size of the data partition, not free space, so it stays the
                // same as usage changes.
                sb.append(md5Hex(String.valueOf(totalBytes)).substring(0, 3));
            } catch (Exception e) {
                // Padding keeps the total length at 69 when StatFs fails.
                sb.append(zeros(3));
            }

            return sb.toString();
        } catch (Exception e) {
            String message = "Cannot generate device_hash";
            ErrorReporter.handleError(message, e);
            return null;
        }
    }

    /**
     * Generates a fingerprint string for the given sensor based on its properties.
     *
     * @param sensor the sensor to fingerprint, may be null
     * @return fingerprint string of 21 characters, or 21 zeros if sensor is null
     */
    @NonNull
    public static String sensorFingerprint(@Nullable Sensor sensor) {
        // Seven 3-character hashes make 21 characters, the same length as the zero padding.
        if (sensor == null) return zeros(21);
        return md5Hex(sensor.getName()).substring(0, 3)
                + md5Hex(String.valueOf(sensor.getVendor())).substring(0, 3)
                + md5Hex(String.format("%.10f", sensor.getMaximumRange())).substring(0, 3)
                + md5Hex(String.format("%.10f", sensor.getPower())).substring(0, 3)
                + md5Hex(String.valueOf(sensor.getMinDelay())).substring(0, 3)
                + md5Hex(String.valueOf(sensor.getResolution())).substring(0, 3)
                + md5Hex(String.valueOf(sensor.getVersion())).substring(0, 3);
    }

    /**
     * Returns the MD5 hex digest of the given string.
     *
     * @param data the input string to hash
     * @return MD5 hash as a hex string, or {@code String.valueOf(data.hashCode())} if MD5 is unavailable
     */
    public static String md5Hex(String data) {
        // data.getBytes() uses the platform default charset; a null argument throws.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback is a decimal hash code, which is not hex and not fixed in length.
            return String.valueOf(data.hashCode());
        }
    }

    /**
     * Converts a byte array to a lowercase hex string.
     *
     * @param bytes the bytes to convert
     * @return hex string representation
     */
    @NonNull
    public static String toHex(@NonNull byte[] bytes) {
        final char[] HEX = "0123456789abcdef".toCharArray();
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask gives 0 to 255, so the signed byte -1 becomes "ff".
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX[v >>> 4];
            chars[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Returns the MD5 hash of the device serial number.
     *
     * @return MD5 hex string of {@code Build.SERIAL}
     */
    @SuppressLint("HardwareIds")
    public static String serialHash() {
        return md5Hex(Build.SERIAL);
    }

    /**
     * Returns the Android ID as a string.
     *
     * @param context application context used to read {@code ANDROID_ID}
     * @return Android ID string
     */
    @NonNull
    public static String getAndroidId(@NonNull Context context) {
        if (androidId != null) return androidId;
        androidId = readAndroidId(context);
        return androidId;
    }

    /**
     * Returns the MD5 hash of the sensor's maximum range value.
     *
     * @param sensor the sensor to read from
     * @return MD5 hex string
     */
    public static String maxRangeHash(@NonNull Sensor sensor) {
        return md5Hex(String.format("%.10f", sensor.getMaximumRange()));
    }

    /**
     * Returns the composite device hash built from hardware and sensor properties.
     *
     * @param context application context
     * @return device hash string, or null on error
     */
    @Nullable
    public static String getDeviceHash(@NonNull Context context) {
        // A null result is not cached, so a failed build is retried on the next call.
        if (deviceHash != null) return deviceHash;
        deviceHash = buildDeviceHash(context);
        return deviceHash;
    }

    /**
     * Returns the MD5 hash of the sensor's power value.
     *
     * @param sensor the sensor to read from
     * @return MD5 hex string
     */
    public static String powerHash(@NonNull Sensor sensor) {
        return md5Hex(String.format("%.10f", sensor.getPower()));
    }

    /**
     * Asynchronously computes and caches the MediaDrm device ID.
     */
    public static void initAsync() {
        BackgroundExecutor.execute(DeviceIdentifiers::initMediaDrmId);
    }

    /**
     * Returns the Android ID as a string.
     *
     * @param context application context used to read {@code ANDROID_ID}
     * @return Android ID string
     */
    @NonNull
    public static String getAndroidIdValue(@NonNull Context context) {
        return getAndroidId(context);
    }

    /**
     * Returns the MD5 hash of the sensor's resolution value.
     *
     * @param sensor the sensor to read from
     * @return MD5 hex string
     */
    public static String resolutionHash(@NonNull Sensor sensor) {
        return md5Hex(String.valueOf(sensor.getResolution()));
    }

    /**
     * Computes the MediaDrm device ID, caches the result, and releases the init latch.
     */
    public static void initMediaDrmId() {
        try {
            // Called by initAsync on a background thread; waiters should use initLatch.
            mediaDrmId = computeMediaDrmId();
        } finally {
            initLatch.countDown();
        }
    }

    /**
     * Returns a SHA-256 hex string of the MediaDrm unique device ID,
     * or null if MediaDrm is unavailable.
     */
    @Nullable
    public static String computeMediaDrmId() {
        final int sdkInt = Build.VERSION.SDK_INT;

        try {
            // The UUID for the Widevine DRM scheme.
            final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            byte[] deviceId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(deviceId);

            // Both branches release the DRM session.
            if (sdkInt >= Build.VERSION_CODES.P) {
                drm.release();
            } else {
                drm.release();
            }

            // SHA-256 gives 32 bytes, so the result is 64 hex characters.
            return toHex(md.digest());
        } catch (Exception err) {
            // Any failure, including devices without MediaDrm, gives null.
            return null;
        }
    }

    @Nullable
    public static String getGsfId(@NonNull Context context) {
        if (gsfId != null) return gsfId;
        gsfId = readGsfId(context);
        return gsfId;
    }

    /**
     * Reads the Android ID from system settings.
     * Wrapped so the {@code @SuppressLint("HardwareIds")} is not required at call sites.
     *
     * @param context application context used to access the content resolver
     * @return Android ID string
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static String readAndroidId(@NonNull Context context) {
        // Settings.Secure.getString returns null if the value is missing, even though the method
        // is marked @NonNull.
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
    }

    /**
     * Reads the Google Services Framework (GSF) ID from the content provider,
     * converts it to a hex string, and returns it.
     * Returns null if the provider is not available or an error occurs.
     */
    @Nullable
    public static String readGsfId(@NonNull Context context) {
        try {
            Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
            String ID_KEY = "android_id";

            // The key is passed as selection arguments; the value is read from column 1.
            Cursor cursor = context.getContentResolver().query(URI, null, null, new String[]{ID_KEY}, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                cursor.close();
                return null;
            }

            try {
                String value = cursor.getString(1);
                cursor.close();
                long longVal = Long.parseLong(value);
                // For example, 255 gives "ff"; a negative value gives a 16-digit two's-complement
                // string.
                return Long.toHexString(longVal);
            } catch (NumberFormatException e) {
                // The cursor is closed on every path, including a parse failure.
                cursor.close();
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
