/*
 * Suspends a coroutine until a Single finishes, resuming with its value or its error.
 */
package ru.rustore.sdk.billingclient.impl.utils

import kotlinx.coroutines.suspendCancellableCoroutine
import ru.rustore.sdk.core.util.safeResume
import ru.rustore.sdk.core.util.safeResumeWithException
import ru.rustore.sdk.reactive.core.Disposable
import ru.rustore.sdk.reactive.single.Single

internal suspend fun Single<Any>.awaitSingle(): Any {
    return suspendCancellableCoroutine { continuation ->
        val disposable: Disposable = subscribe(
            onError = { continuation.safeResumeWithException(it) },
            onSuccess = { continuation.safeResume(it) },
        )

        // Disposing the subscription on cancellation stops the Single from delivering to a
        // coroutine that is no longer waiting.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}
