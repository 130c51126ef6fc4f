/*
 * Persists a most-recent-first list of played stations as a JSON array string under
 * "radio_history" in the default shared preferences. Each save puts the current model at the
 * front, drops any older entry with the same id, and keeps at most 50 entries. Exceptions are
 * swallowed before the write, which leaves the stored history unchanged.
 */
package com.melnerel.radio.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.melnerel.radio.model.PlayableModel
import org.json.JSONArray
import org.json.JSONObject

object RadioHistory {

    @JvmStatic
    fun saveToHistory(context: Context?, model: PlayableModel?) {
        if (context == null || model == null) return

        try {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing key yields "[]", so the first save starts from an empty array.
            val existingHistory = sharedPref.getString("radio_history", "[]") ?: "[]"
            val historyArray = JSONArray(existingHistory)

            val newHistoryArray = JSONArray()
            val currentItem = JSONObject().apply {
                put("id", model.id.toString())
                put("name", model.name ?: "")
                put("image", model.image ?: "")
                // Optional fields are written only when non-null, so readers must treat a missing
                // key as unset. id, name and image are always present.
                model.author?.let { put("author", it) }
                model.tags?.let { put("tags", it) }
                model.linkPlay?.let { put("linkPlay", it) }
                model.typeRadio?.let { put("typeRadio", it) }
                model.sourceRadio?.let { put("sourceRadio", it) }
                model.userAgentRadio?.let { put("userAgentRadio", it) }
                model.getBitRate()?.let { put("bitRate", it) }
            }
            newHistoryArray.put(currentItem)

            // Entries that are not JSON objects are skipped. Ids are compared as strings, so
            // replaying a station moves it to the front instead of duplicating it.
            for (i in 0 until historyArray.length()) {
                val oldItem = historyArray.optJSONObject(i) ?: continue
                if (oldItem.optString("id") != model.id.toString()) {
                    newHistoryArray.put(oldItem)
                }
            }

            val limitedArray = JSONArray()
            // The newest item is at index 0, so keeping the first 50 discards the oldest. With 51
            // entries after merging, the last one is dropped.
            val maxItems = minOf(newHistoryArray.length(), 50)
            for (i in 0 until maxItems) {
                limitedArray.put(newHistoryArray.getJSONObject(i))
            }

            // apply writes to disk asynchronously, while the in-memory preferences show the new
            // list at once.
            sharedPref.edit().putString("radio_history", limitedArray.toString()).apply()
        } catch (e: Exception) {
            // Silently ignore history errors
        }
    }
}
