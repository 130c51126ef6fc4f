/*
 * Outcome of a payment: finished with a purchase result, or cancelled or failed without data.
 * Unlike its neighbours, it is public.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain

import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult

sealed interface ActivePurchasePaymentResult {
    data class PaymentFinished(val purchaseResult: PurchaseResult) : ActivePurchasePaymentResult

    object PaymentCancelled : ActivePurchasePaymentResult

    object PaymentFailed : ActivePurchasePaymentResult
}
