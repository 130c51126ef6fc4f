// A small replacement for the RuStore SDK task type (the SDK is not served here): the result of
// an SDK call, delivered to its listeners on the main thread after the call has returned. The app
// calls its two methods by their shrunk names: m (on success) and l (on failure).
package ru.rustore.sdk.core.tasks

import android.os.Handler
import android.os.Looper

class Task<T> private constructor(private val value: T?, private val error: Throwable?) {

    /** Runs [onSuccess] with the result if the call succeeded. */
    fun m(onSuccess: (T) -> Unit): Task<T> {
        if (error == null) {
            @Suppress("UNCHECKED_CAST")
            val result = value as T
            Handler(Looper.getMainLooper()).post { onSuccess(result) }
        }
        return this
    }

    /** Runs [onFailure] with the cause if the call failed. */
    fun l(onFailure: (Throwable) -> Unit): Task<T> {
        if (error != null) {
            Handler(Looper.getMainLooper()).post { onFailure(error) }
        }
        return this
    }

    companion object {
        fun <T> succeeded(value: T): Task<T> = Task(value, null)

        fun <T> failed(error: Throwable): Task<T> = Task(null, error)
    }
}
