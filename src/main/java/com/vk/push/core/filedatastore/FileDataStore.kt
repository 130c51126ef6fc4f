package com.vk.push.core.filedatastore

/**
 * A stored value of type T: read, write, edit and clear, each reporting success where it writes.
 */
interface FileDataStore<T> {
    suspend fun read(): T?

    suspend fun write(data: T?): Boolean

    /**
     * The action gets the current value or null, and may return null.
     */
    suspend fun edit(action: T?.() -> T?): Boolean

    suspend fun clear(): Boolean
}
