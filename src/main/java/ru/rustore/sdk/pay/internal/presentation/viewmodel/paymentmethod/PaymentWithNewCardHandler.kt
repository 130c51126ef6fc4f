/*
 * Handles a new-card payment answer. It records its purchase type on the stored purchase that
 * matches the active purchase kind, clears the saved payment type, then opens the redirect URL
 * through the payment method router.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod

import ru.rustore.sdk.pay.internal.payment.domain.PaymentWithNewCard
import ru.rustore.sdk.pay.internal.payment.type.domain.PaymentType
import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase

internal class PaymentWithNewCardHandler(
    private val activePurchase: ActivePurchase?,
    private val viewModel: PaymentMethodViewModel,
) : (PaymentWithNewCard) -> Unit {

    override fun invoke(paymentWithNewCard: PaymentWithNewCard) {
        with(viewModel.serviceLocator) {
            // With a null active purchase neither updater runs, but the payment type is still
            // cleared and the URL is still opened.
            if (activePurchase is ActivePurchase.PackageNameIntent) {
                applicationPurchaseUpdater.value.updatePurchaseType(paymentWithNewCard.purchaseType)
            } else if (activePurchase is ActivePurchase.ProductIntent) {
                productPurchaseUpdater.value.updatePurchaseType(paymentWithNewCard.purchaseType)
            }
        }

        viewModel.serviceLocator.savePaymentTypeUseCase.value.savePaymentType(
            PaymentType.NoPaymentType
        )
        viewModel.paymentMethodRouter().also {
            it.navigator.openUrl(paymentWithNewCard.redirectUrl)
        }
    }
}
