/*
 * Closes the bottom sheet held by the view model's router host, allowing state loss; does nothing
 * if no sheet exists.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt.success

internal class DismissSheetAction(
    private val viewModel: ReceiptSuccessViewModel
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        viewModel.router.host.bottomSheet?.dismissAllowingStateLoss()
    }
}
