/*
 * Builds a BankViewModel for the given purchase id whatever modelClass is requested, returning it
 * through an unchecked cast to T.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.bank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.PurchaseId

internal class BankViewModelFactory(private val purchaseId: PurchaseId) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BankViewModel(purchaseId = purchaseId) as T
    }
}
