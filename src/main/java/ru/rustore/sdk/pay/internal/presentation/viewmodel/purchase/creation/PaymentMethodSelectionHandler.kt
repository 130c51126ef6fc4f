/*
 * Wraps the view model's payment method handling as a callback whose argument may be null.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.creation

import ru.rustore.sdk.pay.internal.payment.method.domain.PaymentMethodResult

internal class PaymentMethodSelectionHandler(
    private val viewModel: PurchaseViewModel
) : (PaymentMethodResult?) -> Unit {

    override fun invoke(paymentMethodResult: PaymentMethodResult?) {
        // A null result is dropped, so the view model only ever receives a non-null
        // PaymentMethodResult.
        paymentMethodResult?.let {
            viewModel.handlePaymentMethodResult(it)
        }
    }
}
