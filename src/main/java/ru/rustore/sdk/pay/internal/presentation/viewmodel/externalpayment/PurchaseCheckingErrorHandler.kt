/*
 * Turns an error into a failure result built from the view model's current purchase, then shows it
 * through the external payment router's navigator.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment

internal class PurchaseCheckingErrorHandler(
    private val viewModel: ExternalPaymentViewModel,
) : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        val purchaseResult = viewModel.buildFailureResult(exception)
        viewModel.serviceLocator.externalPaymentRouter.value.navigator.apply {
            showResult(purchaseResult)
        }

    }
}
