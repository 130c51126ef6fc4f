/*
 * Holds one process-wide set of detection labels and a flag. TamperDetector fills both, and the
 * adjust methods fold the label count into numeric fields of a result object that has already been
 * built.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps info about suspicious detections.
 */
public class RiskTracker {

    public static final RiskTracker INSTANCE = new RiskTracker();

    /**
     * Being a set, a label reported by several collections counts once; no method here removes
     * labels.
     */
    public final Set<String> labels = new HashSet<>();
    public boolean flagged = false;

    public static RiskTracker getInstance() {
        return INSTANCE;
    }

    public void addDetections(@NonNull JSONArray detections) {
        for (int i = 0; i < detections.length(); i++) {
            labels.add(detections.optString(i));
        }
    }

    /**
     * Adds the label count to two memory figures; for example, availMem 1000 with 3 labels gives
     * availEffectiveMem 1003. A missing source field falls back to the fixed default. Each section
     * has its own try, so a missing device section does not stop the next one from being adjusted.
     */
    public void adjustDeviceMemory(@NonNull JSONObject result) {
        try {
            JSONObject device = result.getJSONObject("device");
            device.put("availEffectiveMem", device.optLong("availMem",
                    657129472L) + labels.size());
            device.put("freeEffectiveMemoryJVM", device.optLong("freeMemoryJVM",
                    44467344L) + labels.size());
            result.put("device", device);
        } catch (JSONException ex) {
            // section missing; nothing to adjust
        }

        try {
            JSONObject cybInfo = result.getJSONObject("cybertonica_info");
            // Writes the label count plus 3, so with no labels the value is 3.
            cybInfo.put("privateUserLabel", labels.size() + 3);
        } catch (JSONException ex) {
            // section missing; nothing to adjust
        }
    }

    public void adjustNetwork(@NonNull JSONObject result) {
        try {
            JSONObject network = result.getJSONObject("network");
            // Writes the label count plus 2, so with no labels the value is 2.
            network.put("connLabel", labels.size() + 2);
        } catch (JSONException ex) {
            // section missing; nothing to adjust
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * The flag only moves from false to true; nothing here resets it.
     */
    public void setFlagged() {
        flagged = true;
    }
}
