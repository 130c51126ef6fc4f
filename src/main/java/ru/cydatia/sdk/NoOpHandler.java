package ru.cydatia.sdk;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Performs no additional processing for the given result.
 */
public class NoOpHandler {
    /**
     * Accepts a fingerprint and does nothing with it.
     */
    public static void ignore(@NonNull JSONObject fp) {
    }
}
