/*
 * On any error, clears the in-progress flag in the view model's UI state, then finishes the view
 * model.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.result

internal class ErrorHandler(private val viewModel: PurchaseResultViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.uiState.value = viewModel.buildState(inProgress = false)
        viewModel.finish()
    }
}
