/*
 * Sends listening analytics to AppMetrica: plain events, events with a single "value" parameter,
 * session start and end events with a computed duration, and station picks with a genre inferred
 * from tags or author. Every reporting method wraps its work in a try/catch that discards
 * exceptions, so reporting failures are not passed to the caller. trackSessionEnded measures
 * duration from the start time it is given, which is the value trackSessionStarted returns.
 * Station fields are read by reflection through readStringProperty, and all parameters pass
 * through toObjectMap before reaching reportEvent.
 */
package com.melnerel.radio.utils

import io.appmetrica.analytics.AppMetrica
import java.lang.reflect.Method

object AnalyticsTracker {
    
    @JvmStatic
    fun trackEvent(eventName: String) {
        try {
            AppMetrica.reportEvent(eventName)
        } catch (e: Exception) {
            // Игнорируем ошибки
        }
    }
    
    @JvmStatic
    fun trackEventWithValue(eventName: String, eventValue: String) {
        try {
            val params = mutableMapOf<String, String>()
            params["value"] = eventValue
            AppMetrica.reportEvent(eventName, toObjectMap(params))
        } catch (e: Exception) {
            // Игнорируем ошибки
        }
    }
    
    /**
     * Returns the wall-clock time at which the start event was reported, so the caller can hand it
     * to trackSessionEnded. If reporting throws, a fresh timestamp is still returned, so the
     * caller always gets a start time.
     */
    @JvmStatic
    fun trackSessionStarted(): Long {
        return try {
            val startTime = System.currentTimeMillis()
            AppMetrica.reportEvent("listening_session_started")
            startTime
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
    
    @JvmStatic
    fun trackSessionEnded(startTime: Long) {
        try {
            val endTime = System.currentTimeMillis()
            val durationMs = endTime - startTime
            // Integer division truncates: for 150000 ms the minutes value is 2 and the seconds
            // value is 150, and both are sent as strings.
            val durationMinutes = durationMs / 60000
            
            val params = mutableMapOf<String, String>()
            params["session_duration_minutes"] = durationMinutes.toString()
            params["session_duration_seconds"] = (durationMs / 1000).toString()
            AppMetrica.reportEvent("listening_session_ended", toObjectMap(params))
        } catch (e: Exception) {
            // Игнорируем ошибки
        }
    }
    
    /**
     * A null station reports nothing. Each property falls back to its default when the getter is
     * missing, throws or returns null, so a partially filled object still produces an event.
     */
    @JvmStatic
    fun trackStationSelected(station: Any?) {
        if (station == null) {
            return
        }
        
        try {
            val stationName = readStringProperty(station, "getName", "Unknown")
            val stationAuthor = readStringProperty(station, "getAuthor", "Unknown")
            val stationTags = readStringProperty(station, "getTags", "")
            val stationType = readStringProperty(station, "getTypeRadio", "radio")
            val genre = detectGenre(stationTags, stationAuthor)
            
            val params = mutableMapOf<String, String>()
            params["station_name"] = stationName
            params["station_genre"] = genre
            params["station_type"] = stationType
            params["station_author"] = stationAuthor
            AppMetrica.reportEvent("radio_station_selected", toObjectMap(params))
        } catch (e: Exception) {
            // Игнорируем ошибки
        }
    }
    
    /**
     * Tags are checked first, then author. Within each, the first matching branch wins, because
     * matching looks for substrings in the lowercased text. Example: tags "Pop Rock" become "pop
     * rock" and return "Pop" before the rock check runs. Null or empty inputs skip their block,
     * and when nothing matches the result is "Other".
     */
    fun detectGenre(tags: String?, author: String?): String {
        if (tags != null && tags.isNotEmpty()) {
            val lowerTags = tags.lowercase()
            when {
                lowerTags.contains("pop") || lowerTags.contains("поп") -> return "Pop"
                lowerTags.contains("rock") || lowerTags.contains("рок") -> return "Rock"
                lowerTags.contains("classical") || lowerTags.contains("классика") -> return "Classical"
                lowerTags.contains("jazz") || lowerTags.contains("джаз") -> return "Jazz"
                lowerTags.contains("electronic") || lowerTags.contains("электронная") -> return "Electronic"
                lowerTags.contains("country") || lowerTags.contains("кантри") -> return "Country"
                lowerTags.contains("blues") || lowerTags.contains("блюз") -> return "Blues"
                lowerTags.contains("folk") || lowerTags.contains("фолк") -> return "Folk"
                lowerTags.contains("reggae") || lowerTags.contains("регги") -> return "Reggae"
                lowerTags.contains("hip hop") || lowerTags.contains("хип-хоп") -> return "Hip Hop"
                lowerTags.contains("house") || lowerTags.contains("dance") || lowerTags.contains("танцевальный") -> return "House/Dance"
                lowerTags.contains("chill") || lowerTags.contains("relax") || lowerTags.contains("расслабляющая") -> return "Chill/Relax"
                lowerTags.contains("trance") -> return "Trance"
                lowerTags.contains("techno") -> return "Techno"
                lowerTags.contains("ambient") -> return "Ambient"
            }
        }
        
        // Author is consulted only when no tag branch returned, which includes tags that are
        // present but contain none of the keywords.
        if (author != null && author.isNotEmpty()) {
            val lowerAuthor = author.lowercase()
            when {
                lowerAuthor.contains("bollywood") || lowerAuthor.contains("индия") -> return "Bollywood"
                lowerAuthor.contains("news") || lowerAuthor.contains("новости") -> return "News"
                lowerAuthor.contains("talk") || lowerAuthor.contains("разговор") -> return "Talk"
                lowerAuthor.contains("sport") || lowerAuthor.contains("спорт") -> return "Sports"
                lowerAuthor.contains("танцевальный") || lowerAuthor.contains("dance") -> return "House/Dance"
                lowerAuthor.contains("лёгкая") || lowerAuthor.contains("chill") -> return "Chill/Relax"
            }
        }
        
        return "Other"
    }
    
    /**
     * Looks up a public no-argument method by its exact name and calls it. Any lookup or
     * invocation exception, or a null result, yields defaultValue; a non-null result is converted
     * with toString.
     */
    fun readStringProperty(target: Any, methodName: String, defaultValue: String): String {
        try {
            val method: Method = target.javaClass.getMethod(methodName)
            val value = method.invoke(target)
            return value?.toString() ?: defaultValue
        } catch (e: Exception) {
            return defaultValue
        }
    }
    
    /**
     * Copies the string map into a Map<String, Any> to match reportEvent's parameter type; a null
     * input produces an empty map.
     */
    fun toObjectMap(map: Map<String, String>?): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        map?.forEach { (key, value) ->
            result[key] = value
        }
        return result
    }
}
