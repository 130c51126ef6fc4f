package ru.cydatia.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public interface ValueSupplier<T> {
        T get() throws NullPointerException, SecurityException;
    }

    /**
     * Puts value as JSON with key
     */
    public static <T> void putSafe(String key, JSONObject json, ValueSupplier<T> supplier) {
        try {
            json.put(key, supplier.get());
        } catch (NullPointerException | SecurityException | JSONException ignored) {
            // Ignore exception, value is skipped
        }
    }
}
