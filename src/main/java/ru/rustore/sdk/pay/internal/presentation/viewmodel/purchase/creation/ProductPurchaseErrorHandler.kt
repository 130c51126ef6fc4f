/*
 * Turns the view model's product purchase error handling into a (Throwable) -> Unit callback that
 * passes each error on.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.creation

internal class ProductPurchaseErrorHandler(
    private val viewModel: PurchaseViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.handleProductPurchaseError(error)
    }
}
