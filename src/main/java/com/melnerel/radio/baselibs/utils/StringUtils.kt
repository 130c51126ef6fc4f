package com.melnerel.radio.baselibs.utils

import android.net.Uri
import java.net.URLDecoder
import java.util.Locale

/**
 * Reads a name part of a MediaStore file name back: the parts are URL-encoded so that they hold
 * no path characters; a part that is not valid encoding is returned as it is.
 */
fun String.decodeFileName(): String {
    return try {
        // URLDecoder also turns "+" into a space, which matches the form encoding of URLEncoder.
        URLDecoder.decode(this, "UTF-8")
    } catch (e: Exception) {
        this
    }
}

/**
 * A short count for lists: 999, 1.2K, 3.4M.
 */
fun Long.formatCount(): String {
    return when {
        // Examples: 1 234 567 gives "1.2M", 2 000 000 gives "2M", 1 500 gives "1.5K", and 999
        // stays "999".
        this >= 1_000_000L -> String.format(Locale.US, "%.1fM", this / 1_000_000.0).replace(".0M", "M")
        this >= 1_000L -> String.format(Locale.US, "%.1fK", this / 1_000.0).replace(".0K", "K")
        else -> toString()
    }
}

/**
 * The first maxLength characters; null gives "".
 */
fun String?.limitLength(maxLength: Int): String {
    if (this == null) return ""
    // maxLength must not be negative, or substring throws.
    return if (length > maxLength) substring(0, maxLength) else this
}

/**
 * Encodes a relative upload path for a URL, keeping its "/" separators.
 */
fun String.toUrlPath(): String = Uri.encode(this, "/")
