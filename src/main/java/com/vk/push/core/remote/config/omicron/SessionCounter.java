/*
 * Counts app sessions in SharedPreferences, keeping a total and a separate count for the current
 * version code.
 */
package com.vk.push.core.remote.config.omicron;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class SessionCounter {

    @NonNull
    public final SharedPreferences preferences;
    public final int versionCode;

    public SessionCounter(@NonNull SharedPreferences preferences, int versionCode) {
        this.preferences = preferences;
        this.versionCode = versionCode;
    }

    /**
     * Example: stored current 3, total 7, last version 10; with versionCode 11 the result is
     * current 1, total 8, last 11. The -1 default makes the first session count as a version
     * change, giving 1.
     */
    public void recordSession() {
        int currentCount = preferences.getInt("current_count", 0);
        int totalCount = preferences.getInt("total_count", 0);
        int lastVersionCode = preferences.getInt("last_version_code", -1);
        // The current count restarts after a version change
        if (versionCode == lastVersionCode) {
            currentCount++;
        } else {
            currentCount = 1;
        }
        totalCount++;
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // the getters see the new values straight away.
        preferences.edit()
                .putInt("current_count", currentCount)
                .putInt("total_count", totalCount)
                .putInt("last_version_code", versionCode)
                .apply();
    }

    /**
     * Returns 0 until a session has been recorded.
     */
    public int getCurrentCount() {
        return preferences.getInt("current_count", 0);
    }

    public int getTotalCount() {
        return preferences.getInt("total_count", 0);
    }

}
