/*
 * Turns a fetched purchase status and the active purchase state into at most one PurchaseResult
 * emitted on an observable, then completes it.
 */
package ru.rustore.sdk.pay.internal.purchase.domain

import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchaseState
import ru.rustore.sdk.pay.model.ApplicationPurchaseStatus
import ru.rustore.sdk.pay.model.ProductPurchaseStatus
import ru.rustore.sdk.pay.model.PurchaseStatus
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import ru.rustore.sdk.reactive.observable.ObservableEmitter

internal class PurchaseStatusObserver(
    private val activePurchase: ActivePurchaseState,
    private val status: PurchaseStatus,
    private val interactor: PurchaseInteractor,
) : (ObservableEmitter<PurchaseResult>) -> Unit {

    override fun invoke(emitter: ObservableEmitter<PurchaseResult>) {
        // PAID counts as success only while the active purchase is InProgress.Paid; otherwise PAID
        // falls into the when below and emits nothing.
        if (activePurchase is ActivePurchaseState.InProgress.Paid && status == ProductPurchaseStatus.PAID) {
            emitter.onNext(PurchaseResult.Success)
        } else {
            // A status not listed emits no result, so subscribers see only completion.
            when (status) {
                ProductPurchaseStatus.CONFIRMED,
                ApplicationPurchaseStatus.CONFIRMED,
                SubscriptionPurchaseStatus.ACTIVE -> {
                    emitter.onNext(PurchaseResult.Success)
                }

                ProductPurchaseStatus.REJECTED,
                ApplicationPurchaseStatus.REJECTED,
                SubscriptionPurchaseStatus.REJECTED -> {
                    emitter.onNext(PurchaseResult.Failure)
                }
            }
        }
        // Completion follows every branch, including the ones that emit nothing.
        emitter.onComplete()
    }
}
