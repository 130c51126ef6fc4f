/*
 * Keeps weakly held load listeners per key and gives each of them a single load result.
 * addListener files a listener under its key. notifyLoaded and notifyLoadFailed take the key's
 * entry out under the lock, keep only the listeners not yet garbage-collected, and call them after
 * releasing the lock. removeListener drops one listener and any cleared references. Because LOCK
 * lives in the companion object, every registry instance shares it.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedAdRequestError
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Thread-safe registry for managing Maticoo ad load listeners.
 * Supports multiple listeners per ad unit with proper concurrency control.
 */
class LoadListenerRegistry {

    private val listenersByKey: MutableMap<String, MutableSet<WeakReference<MaticooLoadListener>>> = HashMap()
    private val errorFactory = ErrorFactory()

    fun addListener(key: String, listener: MaticooLoadListener) {
        synchronized(LOCK) {
            var listeners = listenersByKey[key]
            if (listeners == null) {
                listeners = Collections.synchronizedSet(HashSet())
                listenersByKey[key] = listeners
            }
            // WeakReference compares by identity, so registering the same listener twice adds two
            // entries and that listener is notified twice.
            listeners?.add(WeakReference(listener))
        }
    }

    fun notifyLoadFailed(key: String, errorCode: Int, message: String) {
        val activeListeners: MutableList<MaticooLoadListener>

        synchronized(LOCK) {
            activeListeners = ArrayList()

            val registeredListeners = listenersByKey[key]
            if (registeredListeners != null) {
                for (weakRef in ArrayList(registeredListeners)) {
                    val listener = weakRef.get()
                    if (listener != null) {
                        activeListeners.add(listener)
                    }
                }
                // The whole entry is removed, so a second notification for the same key reaches no
                // one until listeners register again.
                listenersByKey.remove(key)
            }
        }

        val error: MediatedAdRequestError = errorFactory.createError(errorCode, message)
        // Callbacks run outside the lock, so listener code never runs while the shared lock is
        // held.
        for (listener in activeListeners) {
            listener.onLoadFailed(key, error)
        }
    }

    fun notifyLoaded(key: String) {
        val activeListeners: MutableList<MaticooLoadListener>

        synchronized(LOCK) {
            activeListeners = ArrayList()

            val registeredListeners = listenersByKey[key]
            if (registeredListeners != null) {
                for (weakRef in ArrayList(registeredListeners)) {
                    val listener = weakRef.get()
                    if (listener != null) {
                        activeListeners.add(listener)
                    }
                }
                listenersByKey.remove(key)
            }
        }

        for (listener in activeListeners) {
            listener.onLoaded(key)
        }
    }

    fun removeListener(key: String, listener: MaticooLoadListener) {
        synchronized(LOCK) {
            val listeners = listenersByKey[key]
            if (listeners != null) {
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    val existingListener = iterator.next().get()
                    // Also prunes references whose listener was collected; a set emptied this way
                    // stays in the map under its key.
                    if (existingListener == null || existingListener == listener) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    companion object {
        private val LOCK = Any()
    }
}
