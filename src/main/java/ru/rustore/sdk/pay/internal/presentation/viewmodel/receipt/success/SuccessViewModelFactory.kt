/*
 * Builds ReceiptSuccessViewModel with an email given to the factory, so the view model can receive
 * a constructor argument.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt.success

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class SuccessViewModelFactory(
    private val emailValue: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so a ReceiptSuccessViewModel is returned whatever type is
        // requested.
        @Suppress("UNCHECKED_CAST")
        return ReceiptSuccessViewModel(
            email = emailValue
        ) as T
    }
}
