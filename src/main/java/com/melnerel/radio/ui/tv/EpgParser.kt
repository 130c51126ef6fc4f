/*
 * Turns an EPG payload, either XMLTV markup or a JSON object with an epg_list array, into a list
 * of programs sorted by start time, with the one airing now flagged. parse picks the format from
 * the first non-blank character. Each format parser builds EpgProgram values that hold an absolute
 * start and a local HH:mm label, then hands the sorted list to markNowPlaying. Any exception
 * during parsing yields an empty list, not a partial one.
 */
package com.melnerel.radio.ui.tv

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/** Parses EPG payloads into [EpgProgram] lists. */
object EpgParser {

    /**
     * Detect whether the payload is XMLTV or JSON and parse accordingly.
     */
    fun parse(content: String): List<EpgProgram> {
        val trimmed = content.trim()
        // Only the trimmed text is checked, but the untrimmed content is passed on, and anything
        // that does not start with '<' is treated as JSON.
        return if (trimmed.startsWith("<")) {
            parseXml(content)
        } else {
            parseJson(content)
        }
    }

    /**
     * Parse XMLTV `<programme>` entries and mark the one airing now.
     */
    fun parseXml(xmlString: String): List<EpgProgram> {
        return try {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(xmlString))

            val programs = mutableListOf<EpgProgram>()
            val now = Date()

            // A start must be fourteen digits, a space and a numeric offset such as +0000; a start
            // that does not match parses to null, and its entry is dropped.
            val xmlDateFormat = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
            // Labels use the device's zone and locale, so the same instant can show a different
            // HH:mm on different devices.
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.name == "programme") {
                    val startStr = parser.getAttributeValue(null, "start") ?: ""
                    val stopStr = parser.getAttributeValue(null, "stop") ?: ""

                    val startDate = runCatching { xmlDateFormat.parse(startStr) }.getOrNull()
                    val stopDate = runCatching { xmlDateFormat.parse(stopStr) }.getOrNull()

                    // Parse child elements (title, description)
                    var title: String? = null
                    var description: String? = null

                    var innerType = parser.next()
                    // Consumes events up to this programme's own end tag, so the outer loop
                    // resumes after it; nextText moves the parser past each title or description
                    // end tag.
                    while (!(innerType == XmlPullParser.END_TAG && parser.name == "programme")) {
                        if (innerType == XmlPullParser.START_TAG) {
                            when (parser.name) {
                                "title" -> title = parser.nextText()
                                "desc", "description" -> description = parser.nextText()
                            }
                        }
                        innerType = parser.next()
                    }

                    // Keep programs with a title and a parsable start
                    if (!title.isNullOrBlank() && startDate != null) {
                        programs.add(EpgProgram(
                            title = title,
                            description = description?.ifBlank { null },
                            startTime = startDate,
                            startTimeFormatted = timeFormat.format(startDate)
                        ))
                    }
                }
                eventType = parser.next()
            }

            // Sorting must come before markNowPlaying, which treats each following entry's start
            // as the current entry's end.
            if (programs.size > 1) programs.sortBy { it.startTime }
            markNowPlaying(programs, now)
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Parse JSON EPG and return programs.
     */
    fun parseJson(jsonString: String): List<EpgProgram> {
        return try {
            val json = JSONObject(jsonString)
            // A payload with no epg_list array yields an empty list.
            val epgList = json.optJSONArray("epg_list") ?: return emptyList()

            val now = Date()
            val programs = mutableListOf<EpgProgram>()

            // XXX accepts an ISO offset such as +03:00 or a Z suffix.
            val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }

            for (i in 0 until epgList.length()) {
                val item = epgList.getJSONObject(i)
                val title = item.optString("title", "")
                val desc = item.optString("desc", "")
                val startDateStr = item.optString("start_date", "")

                if (title.isEmpty() || startDateStr.isEmpty()) continue

                val startDate = try { isoFormat.parse(startDateStr) } catch (_: Exception) { null }

                if (startDate == null) continue

                programs.add(EpgProgram(
                    title = title,
                    description = desc.ifBlank { null }.takeUnless { it == "null" },
                    startTime = startDate,
                    startTimeFormatted = timeFormat.format(startDate)
                ))
            }

            if (programs.size > 1) programs.sortBy { it.startTime }
            markNowPlaying(programs, now)
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Mark which program is currently airing based on the current time.
     */
    fun markNowPlaying(programs: List<EpgProgram>, now: Date): List<EpgProgram> {
        // An empty list is returned as is; otherwise every entry is copied, so the caller's list
        // is never changed.
        if (programs.isEmpty()) return programs

        var nowIndex = -1
        for (i in programs.indices) {
            val start = programs[i].startTime
            val end = if (i + 1 < programs.size) programs[i + 1].startTime else null
            // Each entry runs from its start up to, but not including, the next entry's start, and
            // the last entry has no end. With starts of 10:00 and 11:00 and now at 10:30, index 0
            // is marked; at 12:00 the last entry is marked; before 10:00 none is. Of two entries
            // with equal starts, the first is skipped and the second is marked.
            if (now >= start && (end == null || now < end)) {
                nowIndex = i
                break
            }
        }

        return programs.mapIndexed { i, p -> p.copy(isNow = (i == nowIndex)) }
    }
}
