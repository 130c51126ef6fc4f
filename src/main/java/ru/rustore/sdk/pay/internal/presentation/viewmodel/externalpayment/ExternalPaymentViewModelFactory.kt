/*
 * Creates ExternalPaymentViewModel with the stored purchase id. It ignores modelClass and casts
 * unchecked, so it must only be asked for that view model type.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.PurchaseId

internal class ExternalPaymentViewModelFactory(
    private val purchaseId: PurchaseId,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ExternalPaymentViewModel(purchaseId) as T
    }
}
