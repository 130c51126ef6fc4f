package ru.cydatia.sdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Key-value string attributes
 */
@SuppressWarnings("unused")
public class StringAttributes {
    /**
     * Shared instance; the backing HashMap is not synchronized.
     */
    public static final StringAttributes INSTANCE = new StringAttributes();

    public static StringAttributes getInstance() {
        return INSTANCE;
    }

    public final HashMap<String, String> values = new HashMap<>();

    public JSONObject toJson() {
        return new JSONObject(values);
    }

    /**
     * Add key-value attribute
     *
     * @param key   Key for attribute
     * @param value String representation of attribute value
     */
    public void put(String key, String value) {
        // Putting an existing key replaces its value.
        values.put(key, value);
    }
}
