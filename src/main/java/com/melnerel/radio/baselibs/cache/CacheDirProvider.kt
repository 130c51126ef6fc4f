package com.melnerel.radio.baselibs.cache

import java.io.File

/**
 * Gives EntryCache the directory its files live in, looked up on each use; null when there is
 * none (then nothing is read or written).
 */
fun interface CacheDirProvider {
    /**
     * May return a different directory on each call; nothing here keeps the result.
     */
    fun directory(): File?
}
