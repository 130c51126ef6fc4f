/*
 * Passes every Throwable it receives to SberPayViewModel.handleError, for use as an error
 * callback.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.sberpay

internal class SberPayErrorHandler(
    private val viewModel: SberPayViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.handleError(error)
    }
}
