/*
 * Handles a purchase made with a new card. It stores the returned purchase type with the
 * application purchase updater, resets the saved payment type to none, and then opens the redirect
 * URL.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.creation

import ru.rustore.sdk.pay.internal.payment.domain.PurchaseResult
import ru.rustore.sdk.pay.internal.payment.type.domain.PaymentType

internal class NewCardPurchaseHandler(
    private val viewModel: PurchaseViewModel
) : (PurchaseResult) -> Unit {

    override fun invoke(purchaseWithNewCard: PurchaseResult) {
        viewModel.dependencies.applicationPurchaseUpdater.value
            .updatePurchaseType(purchaseWithNewCard.purchaseType)
        viewModel.dependencies.savePaymentTypeUseCase.value
            .savePaymentType(PaymentType.NoPaymentType)
        // Navigation runs last, after both the purchase type and the payment type have been
        // stored.
        viewModel.router.navigator.openUrl(purchaseWithNewCard.redirectUrl)
    }
}
