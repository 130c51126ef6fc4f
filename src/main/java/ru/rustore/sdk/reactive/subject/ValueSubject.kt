/*
 * Holds a current value and publishes each change to observers through a one-item replay subject;
 * update and offer share the same locked setter.
 */
package ru.rustore.sdk.reactive.subject

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy
import ru.rustore.sdk.reactive.observable.Observable

class ValueSubject<T>(@Volatile private var value: T) : Subject<T> {
    private val lock = Any()
    /**
     * Seeded with the initial value, so each new observer first receives the current value.
     */
    private val buffer = ReplaySubject<T>(1).also { it.emit(value) }

    override fun observe(backpressureStrategy: BackpressureStrategy): Observable<T> {
        return buffer.observe(backpressureStrategy)
    }

    fun update(value: T) = setValue(value)

    /**
     * Reads the volatile field without the lock, so it can return a value that observers have not
     * yet received.
     */
    fun getValue(): T = value

    fun offer(value: T) = setValue(value)

    // Only distinct values are stored and emitted.
    private fun setValue(value: T) {
        synchronized(lock) {
            if (value != this.value) {
                this.value = value
                buffer.emit(value)
            }
        }
    }
}
