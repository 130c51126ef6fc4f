package com.melnerel.radio.baselibs.utils

import android.webkit.MimeTypeMap
import java.util.Locale

object MimeTypeUtils {

    /**
     * The MIME type for a file extension ("mp3" -> "audio/mpeg"), or null when it is unknown.
     */
    @JvmStatic
    fun fromExtension(extension: String?): String? {
        if (extension.isNullOrEmpty()) return null
        // Lowered with Locale.US, so "MP3" finds the entry even under a Turkish locale, where "I"
        // would otherwise become a dotless i.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.US))
    }
}
