/*
 * Turns the view model's application purchase error handling into a (Throwable) -> Unit callback
 * that passes each error on unchanged.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.creation

internal class ApplicationPurchaseErrorHandler(
    private val viewModel: PurchaseViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.handleApplicationPurchaseError(error)
    }
}
