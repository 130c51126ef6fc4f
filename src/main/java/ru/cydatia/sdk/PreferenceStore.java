/*
 * Wraps the private CybertonicaSPref shared preferences to keep a short fingerprint history and
 * the time of the last fingerprint. The history is stored as a string set of JSON texts under
 * fp_history, so insertion order is not kept and identical texts collapse into one entry.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {

    public final SharedPreferences prefs;

    public PreferenceStore(@NonNull Context context) {
        this.prefs = context.getSharedPreferences("CybertonicaSPref", Context.MODE_PRIVATE);
    }

    public void addFingerprint(JSONObject fp) {
        ArrayList<String> prfList = getStringList("fp_history");
        ArrayList<JSONObject> prfListExt = new ArrayList<>();
        for (String prfRaw : prfList) {
            try {
                JSONObject obj = new JSONObject(prfRaw);
                prfListExt.add(obj);
            } catch (JSONException ignored) {
            }
        }
        List<JSONObject> updList = prfListExt;
        updList.add(fp);
        // Stored entries that fail to parse are dropped when the list is rewritten. Once there are
        // more than four entries, sorting by t and keeping the tail retains the four newest; for
        // example stored t values 1, 2, 3, 4 plus a new 5 keep 2 through 5.
        if (updList.size() > 4) {
            // sort by fp time
            Collections.sort(updList, (x, y) -> compareByTime(x, y));
            updList = updList.subList(updList.size() - 4, updList.size());
        }
        putJsonList("fp_history", updList);
    }

    /**
     * A missing t reads as 0 through optLong, so such entries sort first and are the first to be
     * trimmed.
     */
    public static int compareByTime(JSONObject x, JSONObject y) {
        long tx = x.optLong("t");
        long ty = y.optLong("t");
        return Long.compare(tx, ty);
    }

    @NonNull
    public JSONArray getFingerprintHistory() {
        // This reads through SdkCore's storage, so SdkCore.initialize must have created it,
        // otherwise the call fails with a null reference.
        ArrayList<String> prfList = SdkCore.getStorage().getStringList("fp_history");
        JSONArray prfJsonList = new JSONArray();
        for (String prfRaw : prfList) {
            try {
                JSONObject obj = new JSONObject(prfRaw);
                prfJsonList.put(obj);
            } catch (JSONException ignored) {
            }
        }
        return prfJsonList;
    }

    public void saveFingerprintTime() {
        prefs.edit().putLong("last_fp_t", System.currentTimeMillis()).apply();
    }

    public long getLastFingerprintTime() {
        // Returns -1 when no fingerprint time has been saved yet.
        return prefs.getLong("last_fp_t", -1);
    }

    public ArrayList<String> getStringList(String key) {
        // The result is a fresh copy of the set; its order follows the set's iteration, not the
        // order in which entries were added.
        Set<String> values = this.prefs.getStringSet(key, new HashSet<>());
        return new ArrayList<>(values);
    }

    public void putJsonList(String key, @NonNull List<JSONObject> jsonObjList) {
        Set<String> values = new HashSet<>();
        for (JSONObject jobj : jsonObjList) {
            values.add(jobj.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putStringSet(key, values).apply();
    }
}
