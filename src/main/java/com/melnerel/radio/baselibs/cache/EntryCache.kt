/*
 * Keeps a typed list of items in memory for each registered integer id and mirrors each list to
 * disk as JSON. An id must be registered before any other call does anything for it, and all
 * lookups go through findEntry. Every change made through insertAt, remove or setList ends with
 * persist, which writes the list through RustCacheManager and to a second text file. Loading runs
 * the other way: loadFromDisk fills an empty entry from the native cache or, failing that, from
 * the text file, and preloadAll runs it for all entries. Only insertAt and persist are
 * synchronized on the cache.
 */
package com.melnerel.radio.baselibs.cache

import com.google.gson.GsonBuilder
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * With a null directoryProvider, or one that gives no directory, persist writes nothing and
 * loadFromDisk gives each entry an empty list.
 */
class EntryCache(@JvmField val directoryProvider: CacheDirProvider?) {
    /**
     * Kept in registration order; ids are unique because registerEntry ignores an id already
     * present.
     */
    @JvmField
    val entries = ArrayList<CacheEntry>()

    /**
     * Returns the stored element that equals item, not item itself, so callers get the instance
     * held in the list. It returns null for a null item, an unknown id, a null or empty list, or
     * no match.
     */
    fun findItem(id: Int, item: Any?): Any? {
        var resultItem: Any? = null
        if (item != null) {
            val list = getList(id)
            if (list != null && !list.isEmpty()) {
                val iterator: MutableIterator<*> = list.iterator()

                while (iterator.hasNext()) {
                    val o = iterator.next()
                    if (o == item) {
                        resultItem = o
                        break
                    }
                }
            }
        }

        return resultItem
    }

    fun findEntry(id: Int): CacheEntry? {
        var result: CacheEntry? = null
        // Id 0 always yields null, even if an entry with that id was registered.
        if (!this.entries.isEmpty() && id != 0) {
            val iterator = this.entries.iterator()

            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.id == id) {
                    result = entry
                    break
                }
            }
        }

        return result
    }

    /**
     * A non-negative index puts item at that index, moving the stored equal element there if one
     * exists. A negative index appends item only when no equal element is present, and otherwise
     * returns without persisting. Unknown ids and entries without a list are ignored. Example:
     * maxSize 10 and ten items; a new item at index 0 makes eleven and the last item is dropped,
     * while the same insert at index 3 keeps all eleven.
     */
    @Synchronized
    fun insertAt(id: Int, index: Int, item: Any?) {
        if (item != null) {
            try {
                val list = this.getList(id)
                val entry = this.findEntry(id)
                // A maxSize of 0, whether set or from a missing entry, means no trim.
                val maxSize = entry?.maxSize ?: 0

                if (list != null) {
                    val existingItem = this.findItem(id, item)
                    if (index >= 0) {
                        if (existingItem != null) {
                            // Because the element is removed first, index counts positions in the
                            // list without it.
                            list.remove(existingItem)
                            list.add(index, existingItem)
                        } else {
                            list.add(index, item)
                        }
                    } else {
                        if (existingItem != null) {
                            return
                        }
                        list.add(item)
                    }

                    val size = list.size
                    // Only inserts at the head trim the list to its maximum size.
                    if (maxSize > 0 && size > maxSize && index == 0) {
                        // Only one item is removed, so the list ends within maxSize only if it was
                        // within maxSize before the insert.
                        list.removeAt(size - 1)
                    }

                    this.persist(id)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Writes nothing when there is no directory, or when the entry is missing or has no type. A
     * null or empty list is written as "[]", which loadFromDisk reads as no data.
     */
    @Synchronized
    fun persist(id: Int) {
        try {
            val dir: File? = directoryProvider?.directory()
            if (dir != null) {
                val entry = findEntry(id)
                if (entry != null && entry.type != null) {
                    var json = "[]"
                    val items = entry.items
                    if (items != null && !items.isEmpty()) {
                        json = GsonBuilder().create().toJson(items, entry.type)
                    }

                    // The same JSON goes to the native cache and to the entry's own file, which
                    // loadFromDisk falls back to. writeCache throws when the native library isn't
                    // loaded, and the catch then skips the file write as well.
                    RustCacheManager.writeCache(dir, entry.id, json)
                    AndroidUtils2.writeTextFile(dir.absolutePath, entry.fileName, json)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Persists only when an element was actually removed.
     */
    fun remove(id: Int, item: Any?): Boolean {
        val list: ArrayList<Any?>? = this.getList(id)
        val result = removeItem(list, item)
        if (result) {
            this.persist(id)
        }

        return result
    }

    /**
     * Removes only the first element equal to item, leaving any later duplicates. It does not
     * persist.
     */
    fun removeItem(list: ArrayList<Any?>?, item: Any?): Boolean {
        var result = false

        try {
            if (list != null && !list.isEmpty() && item != null) {
                val iterator = list.iterator()

                while (iterator.hasNext()) {
                    val i = iterator.next()
                    if (i == item) {
                        iterator.remove()
                        result = true
                        break
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return result
    }

    /**
     * Stores the given list object as the entry's items and persists it; an unknown id is ignored.
     */
    fun setList(id: Int, list: ArrayList<Any?>?) {
        try {
            val ce = this.findEntry(id)
            if (ce != null) {
                ce.items = list
                this.persist(id)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Registers with maxSize 0, which the trim checks treat as unlimited.
     */
    fun register(id: Int, typeOfT: Type) {
        this.registerEntry(id, typeOfT, 0)
    }

    /**
     * A second registration of the same id is ignored, so the first type and maxSize stay.
     * Example: id 7 gets the file name cache_7.ypy.
     */
    fun registerEntry(id: Int, typeOfT: Type, maxSize: Int) {
        try {
            if (this.findEntry(id) == null) {
                val fileName = String.format("cache_%1\$s.ypy", id.toString())
                val entry = CacheEntry(id, typeOfT, fileName)
                entry.maxSize = maxSize
                entries.add(entry)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns the entry's live list, so changes made through it reach disk only at the next
     * persist.
     */
    fun getList(id: Int): ArrayList<Any?>? {
        try {
            val entry = this.findEntry(id)
            return entry?.items
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Because the try encloses the whole loop, an exception from one entry skips the entries after
     * it.
     */
    fun flushEntries() {
        try {
            if (!this.entries.isEmpty()) {
                for (entry in entries) {
                    entry.flush()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Priority entries load in parallel with a 3 second limit; the rest load afterwards.
    fun preloadAll() {
        if (!this.entries.isEmpty()) {
            // These ids are loaded first.
            val priorityIds = intArrayOf(5, 24, 2)
            val futureTasks = java.util.ArrayList<Observable<Boolean>>()

            for (id in priorityIds) {
                val entry = findEntry(id)
                if (entry != null) {
                    futureTasks.add(
                        Observable.fromCallable(java.util.concurrent.Callable {
                            loadFromDisk(entry)
                            true
                        })
                            .subscribeOn(Schedulers.io())
                    )
                }
            }

            if (futureTasks.isNotEmpty()) {
                try {
                    // zip emits only after every load has finished, and blockingFirst holds the
                    // calling thread until then or until the timeout.
                    Observable.zip(futureTasks) { true }
                        .timeout(3, TimeUnit.SECONDS)
                        .blockingFirst()
                } catch (ex: Exception) {
                    // On a timeout or any other error, the priority entries are loaded on the
                    // calling thread. loadFromDisk skips entries that already have items, so only
                    // those with no items are read.
                    for (id in priorityIds) {
                        val entry = findEntry(id)
                        if (entry != null) {
                            loadFromDisk(entry)
                        }
                    }
                }
            }

            // The other entries load one after another on the calling thread.
            val remaining = entries.filter { it.id !in priorityIds }
            for (entry in remaining) {
                loadFromDisk(entry)
            }
        }
    }

    fun load(id: Int) {
        val entry = this.findEntry(id)
        if (entry != null) {
            this.loadFromDisk(entry)
        }
    }

    /**
     * Does nothing for a null entry, an entry without a type, or one whose list already has items,
     * so repeated calls don't reread disk. The native cache is read first; an empty string or "[]"
     * counts as no data and leads to the file. Longer lists keep their first maxSize items: 80
     * stored with maxSize 50 keeps items 0 to 49.
     */
    fun loadFromDisk(e: CacheEntry?) {
        try {
            if (e != null && e.type != null) {
                val items = e.items
                if (items == null || items.isEmpty()) {
                    val dir: File? = directoryProvider?.directory()
                    if (dir == null) {
                        this.setEmptyItems(e)
                    } else {
                        // readCache throws when the native library isn't loaded; the outer catch
                        // then leaves items unchanged and does not try the file.
                        val json0 = RustCacheManager.readCache(dir, e.id)
                        if (json0.isNotEmpty() && json0 != "[]") {
                            val lst = GsonBuilder().create().fromJson<ArrayList<Any?>?>(json0, e.type)
                            val count = lst?.size ?: 0
                            val maxItems: Int = e.maxSize
                            if (maxItems > 0 && count > maxItems) {
                                // The subList view is copied into a new ArrayList, so items is an
                                // independent ArrayList.
                                e.items = lst?.subList(0, maxItems)?.let { ArrayList(it) }
                            } else {
                                e.items = lst
                            }

                            return
                        }

                        // Falls back to the legacy cache file when the native cache is empty.
                        val file = File(dir, e.fileName ?: "")
                        if (file.exists() && file.isFile) {
                            val fis = try {
                                FileInputStream(file)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                this.setEmptyItems(e)
                                return
                            }

                            try {
                                fis.use { stream ->
                                    val lst = GsonBuilder().create().fromJson<ArrayList<Any?>?>(InputStreamReader(stream), e.type)
                                    val count = lst?.size ?: 0
                                    val maxItems = e.maxSize
                                    if (maxItems > 0 && count > maxItems) {
                                        e.items = lst?.subList(0, maxItems)?.let { ArrayList(it) }
                                    } else {
                                        e.items = lst
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                this.setEmptyItems(e)
                            }

                        } else {
                            // Without a file the entry gets an empty list rather than keeping
                            // null.
                            this.setEmptyItems(e)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setEmptyItems(e: CacheEntry?) {
        try {
            if (e != null) {
                e.items = ArrayList<Any?>()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object
}
