/*
 * Initializes the Maticoo SDK and suspends the caller until a result is known. The context must be
 * an Activity, and identifiers must be readable from the adapter info. If either check fails, the
 * coroutine resumes at once with a Failure. Otherwise the work runs in the shared state's scope
 * under its mutex, so concurrent callers are serialized. The first caller starts MaticooAds.init,
 * and later callers see the flag or isInit and succeed right away.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.core.MaticooAds
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

internal class MaticooInitializer(
    private val sdkHolder: MaticooInitState,
) {
    suspend fun initialize(
        context: Context,
        networkAdapterInfo: Map<String?, Any?>,
    ): MediatedAdapterInitializationResult = suspendCancellableCoroutine { continuation ->
        if (context !is Activity) {
            // The isActive check skips resuming a continuation that is already cancelled or
            // resumed.
            if (continuation.isActive) {
                continuation.resume(
                    MediatedAdapterInitializationResult.Failure(
                        2,
                        "Context is not Activity"
                    )
                )
            }
        } else {
            try {
                val identifiers = MaticooRequestParams(emptyMap(), networkAdapterInfo)
                    .getIdentifiers()
                    ?: run {
                        if (continuation.isActive) {
                            continuation.resume(
                                MediatedAdapterInitializationResult.Failure(
                                    2,
                                    "Maticoo identifiers are null"
                                )
                            )
                        }
                        // This leaves the lambda without launching any initialization.
                        return@suspendCancellableCoroutine
                    }

                val app = context
                val appId = identifiers.appKey
                // The continuation passes to MaticooInitCallback. After launch, this block does
                // not resume it directly.
                val callback = MaticooInitCallback(continuation)
                val state = sdkHolder
                state.scope.launch {
                    state.mutex.withLock {
                        if (!state.initialized.get() && !MaticooAds.isInit()) {
                            val param = InitConfiguration.Builder()
                                .appKey(appId)
                                .logEnable(true)
                                .build()
                            MaticooAds.init(app, param, SdkInitListener(state, callback))
                        } else {
                            // This sets the flag when the SDK was initialized some other way, so
                            // the next caller passes this check on the flag alone.
                            state.initialized.compareAndSet(false, true)
                            callback.onSuccess()
                        }
                    }
                }
            } catch (t: Throwable) {
                // Only throws before or during launch land here. Errors inside the launched
                // coroutine are not caught by this block.
                if (continuation.isActive) {
                    continuation.resume(
                        MediatedAdapterInitializationResult.Failure(
                            0,
                            t.localizedMessage ?: "Failed to initialize Maticoo SDK"
                        )
                    )
                }
            }
        }
    }
}
