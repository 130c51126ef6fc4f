package com.melnerel.radio.dataMng

import org.json.JSONObject

object CircuitBreaker {

    /**
     * Reads the artwork of the first hit of an iTunes search answer
     * ({"resultCount":1,"results":[{"artworkUrl100":"..."}]}); null when there is none or the
     * text is not such an answer.
     */
    @JvmStatic
    fun parseArtworkUrl(json: String?): String? {
        if (json.isNullOrEmpty()) return null
        return try {
            val results = JSONObject(json).optJSONArray("results") ?: return null
            if (results.length() == 0) return null
            // optString gives "" for a missing key, and a first element that is not an object also
            // ends as "". Either way an empty url becomes null.
            val artwork = results.optJSONObject(0)?.optString("artworkUrl100", "") ?: ""
            artwork.ifEmpty { null }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
