/*
 * Rebuilds the view model's UI state from the received progress flag, then finishes the view model
 * on every call.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.result

internal class ProgressHandler(private val viewModel: PurchaseResultViewModel) : (Boolean) -> Unit {
    override fun invoke(inProgress: Boolean) {
        // The received flag is passed on negated.
        viewModel.uiState.value = viewModel.buildState(inProgress = !inProgress)
        viewModel.finish()
    }
}
