/*
 * Static helpers for rounding, random numbers, permission checks, seconds-to-milliseconds
 * conversion and turning a JSON array into a set of strings.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class Utils {
    public static double round4(float value) {
        return roundTo(value, 4);
    }

    public static double roundTo(float value, int decimalPlaces) {
        // With 4 places, 1.23456f × 10000 ≈ 12345.6 rounds to 12346, giving 1.2346; the float is
        // widened first, so its binary error can show in later digits.
        double scale = Math.pow(10, decimalPlaces);
        double scaled = value * scale;
        long roundedScaled = Math.round(scaled);
        return roundedScaled / scale;
    }

    public static float randomFloat(float min, float max) {
        // The result lies in [min, max) because Math.random never returns 1.
        return (float) (Math.random() * (max - min) + min);
    }

    public static boolean hasPermission(Context context, String permissionName) {
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    @NonNull
    public static StringCallback createLogCallback() {
        return s -> logMessage(s);
    }

    public static int parseSecondsToMillis(String value) {
        // Takes whole seconds only: "5" gives 5000, while "1.5" throws NumberFormatException.
        int seconds = Integer.parseInt(value);
        return seconds * 1000;
    }

    public static void logMessage(String message) {
    }

    public static @NonNull Set<String> toStringSet(@NonNull JSONArray array) throws JSONException {
        // Duplicates collapse into one entry, and the array's order is not kept.
        Set<String> result = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getString(i));
        }
        return result;
    }
}
