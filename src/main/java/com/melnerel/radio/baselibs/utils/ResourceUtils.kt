package com.melnerel.radio.baselibs.utils

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import java.net.URLEncoder
import java.util.Locale

object ResourceUtils {

    @JvmStatic
    fun isNumeric(str: String?): Boolean {
        // Only an optional leading minus followed by ASCII digits passes. "-12" is true; "+12",
        // "1.5" and "" are false. Length is not limited, so true does not mean toInt() will
        // succeed.
        return !str.isNullOrEmpty() && str.matches("-?\\d+".toRegex())
    }

    /**
     * Encodes a query value as UTF-8 form data; the input is returned as it is if encoding fails.
     */
    @JvmStatic
    fun encodeUrl(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return try {
            // Form encoding turns a space into "+", not "%20".
            URLEncoder.encode(str, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            str
        }
    }

    /**
     * Encodes a relative upload path for a URL; the "/" separators stay as they are.
     */
    @JvmStatic
    fun formatImagePath(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        // Uri.encode keeps letters, digits and _-!.~'()* unchanged, and "/" is added to that set
        // here. Example: " a b/c.jpg " becomes "a%20b/c.jpg".
        return Uri.encode(path.trim(), "/")
    }

    /**
     * Encodes a single file name for a URL.
     */
    @JvmStatic
    fun formatFileName(fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        // Here a "/" inside the name is encoded as "%2F".
        return Uri.encode(fileName.trim())
    }

    /**
     * "1 channel", "5 channels": the singular or plural string with the count in it.
     */
    @JvmStatic
    fun getCountText(context: Context, count: Int, @StringRes singularRes: Int, @StringRes pluralRes: Int): String {
        // The strings place the count themselves ("%1$s channels").
        return context.getString(if (count == 1) singularRes else pluralRes, count.toString())
    }

    /**
     * A play time or countdown in milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    @JvmStatic
    fun formatTime(millis: Long): String {
        // Leftover milliseconds are dropped, not rounded. Example: 3 725 000 ms gives "1:02:05"
        // and 65 000 ms gives "01:05".
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
