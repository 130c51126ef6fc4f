package com.melnerel.radio.baselibs.firebaseremote

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * App settings that the remote configuration can change (ad switches and unit ids, API roots).
 * The in-app defaults come from an XML resource in the remote-config defaults format:
 * <defaultsMap><entry><key>name</key><value>text</value></entry>...</defaultsMap>.
 * fetchIntervalSeconds is the minimum age of the values before a new fetch is made.
 */
class RemoteConfig(context: Context, private val fetchIntervalSeconds: Long, @XmlRes defaultsRes: Int) {

    private val values = HashMap<String, String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        try {
            // readDefaults fills its own map, so a parse error adds nothing: either all the
            // defaults load or none do, and the getters then fall back.
            values.putAll(readDefaults(context, defaultsRes))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for fresh values. This build has no remote configuration service, so the request
     * always ends in onFailed and the defaults stay in use; onLoaded and onActivated are the
     * callbacks for a completed fetch and for newly activated values.
     */
    fun fetch(onLoaded: () -> Unit, onFailed: () -> Unit, onActivated: () -> Unit) {
        // Posted rather than called, so the caller's code after fetch runs before onFailed.
        mainHandler.post { onFailed() }
    }

    fun getBoolean(key: String): Boolean {
        // A missing key reads false; only "true" in any case or "1" read true, so "yes" is false.
        val value = values[key]?.trim() ?: return false
        return value.equals("true", ignoreCase = true) || value == "1"
    }

    fun getLong(key: String): Long {
        // Missing or non-numeric values read as 0: " 42 " gives 42, "4.2" gives 0.
        return values[key]?.trim()?.toLongOrNull() ?: 0L
    }

    /**
     * The value as text, or null when the key has none (or an empty one).
     */
    fun getString2(key: String): String? {
        // Unlike the other getters there is no trim, so a value of spaces comes back as it is.
        val value = values[key]
        return if (value.isNullOrEmpty()) null else value
    }

    private fun readDefaults(context: Context, @XmlRes resId: Int): Map<String, String> {
        val result = HashMap<String, String>()
        val parser = context.resources.getXml(resId)
        try {
            var key: String? = null
            var value: String? = null
            var tag: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        // A new entry clears the previous pair, so nothing from the last entry
                        // carries over.
                        if (tag == "entry") {
                            key = null
                            value = null
                        }
                    }
                    // Text counts only inside key or value; text between tags falls under "entry"
                    // or null and is dropped.
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) {
                            // An entry whose value has no text stores "", which getString2 turns
                            // into null. A repeated key replaces the earlier value.
                            result[key] = value ?: ""
                        }
                        tag = null
                    }
                }
                event = parser.next()
            }
        } finally {
            // Closes the parser even when parsing throws.
            parser.close()
        }
        return result
    }
}
