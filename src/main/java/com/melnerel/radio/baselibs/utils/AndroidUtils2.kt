/*
 * Static helpers callable from Java: checks of the running API level against Android 10, 12, 13
 * and 14, and a UTF-8 text-file writer.
 */
package com.melnerel.radio.baselibs.utils

import android.os.Build
import java.io.File

object AndroidUtils2 {

    @JvmStatic
    fun isQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isSOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    @JvmStatic
    fun isTiramisuOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun isUpsideDownCakeOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * Writes text as UTF-8 to dirPath/fileName, replacing the file; false when the write fails.
     */
    @JvmStatic
    fun writeTextFile(dirPath: String, fileName: String?, text: String): Boolean {
        // A null or empty name is refused before any file work. dirPath is neither checked nor
        // created, so a missing directory ends in the catch and returns false.
        if (fileName.isNullOrEmpty()) return false
        return try {
            File(dirPath, fileName).writeText(text, Charsets.UTF_8)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
