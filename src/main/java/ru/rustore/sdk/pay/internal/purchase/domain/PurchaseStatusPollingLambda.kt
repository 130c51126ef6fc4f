/*
 * Emits Unit ticks that drive status polling, sleeping up to 3 seconds between them for at most 60
 * seconds; when the loop exits, whether at the deadline or on disposal, it signals a timeout
 * error.
 */
package ru.rustore.sdk.pay.internal.purchase.domain

import android.os.SystemClock
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.reactive.observable.ObservableEmitter

internal class PurchaseStatusPollingLambda(
    private val interactor: PurchaseInteractor,
) : (ObservableEmitter<Unit>) -> Unit {

    override fun invoke(emitter: ObservableEmitter<Unit>) {
        val finishAt = SystemClock.elapsedRealtime() + 60000

        // Emits a tick at most every 3 seconds until the deadline passes or the emitter is disposed.
        while (true) {
            if (SystemClock.elapsedRealtime() >= finishAt || emitter.isDisposed()) break

            emitter.onNext(Unit)

            // Limits the sleep to the time left: with 1200 ms remaining it sleeps 1200 ms, and
            // with 5000 ms remaining it sleeps 3000 ms.
            val waitTime = (finishAt - SystemClock.elapsedRealtime())
                .takeIf { it < 3000L }
                ?: 3000L

            Thread.sleep(waitTime)
        }

        emitter.onError(
            RuStorePaymentException.RuStorePaymentCommonException("Purchase status validation timeout")
        )
    }
}
