/*
 * Defines the click action type for paying with a new card, and the view model extension that
 * starts that payment.
 */
package ru.rustore.sdk.pay.internal.presentation.ui.paymentmethod

import ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod.PaymentMethodAction
import ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod.PaymentMethodViewModel
import ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod.PurchaseWithNewCardErrorCallback
import ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod.PurchaseWithNewCardSuccessCallback
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.subscribe
import ru.rustore.sdk.reactive.single.subscribeOn

internal typealias PurchaseWithNewCardAction = () -> Unit

// Starts a payment with a new card for the active purchase, if there is one.
internal fun PaymentMethodViewModel.purchaseWithNewCard() {
    // With no active purchase, the call does nothing: Loading is not emitted and no payment is
    // created.
    dependencies.activePurchaseRepository
        .getActivePurchase()
        ?.let { activePurchase ->
            state
                .emit(PaymentMethodAction.Loading)

            // The payment is created for the view model's own purchaseId on the io dispatcher.
            // Each callback gets the active purchase and this view model to handle the result.
            val subscription = dependencies
                .cardPaymentInteractor
                .createPayment(purchaseId)
                .subscribeOn(Dispatchers.io())
                .subscribe(
                    PurchaseWithNewCardErrorCallback(activePurchase, this),
                    PurchaseWithNewCardSuccessCallback(activePurchase, this),
                )
            // The subscription is kept with the view model's other disposables instead of being
            // dropped.
            disposables.add(subscription)
        }
}
