package com.melnerel.radio.baselibs.cache

import java.lang.reflect.Type

/**
 * One registered cache list: its id, the Gson type of the list, the legacy file name and the
 * items held in memory (null until loaded).
 */
class CacheEntry(
    @JvmField val id: Int,
    @JvmField val type: Type?,
    @JvmField val fileName: String?
) {
    /**
     * Null means not loaded, which differs from a loaded list that is empty.
     */
    @JvmField
    var items: ArrayList<Any?>? = null

    /**
     * Upper bound on the list size; 0 means no limit.
     */
    @JvmField
    var maxSize: Int = 0

    /**
     * Drops the items from memory; the next load reads them from disk again.
     */
    fun flush() {
        // maxSize and the registration stay; only the loaded data goes.
        items = null
    }
}
