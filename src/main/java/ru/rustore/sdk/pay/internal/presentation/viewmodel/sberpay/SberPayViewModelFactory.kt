/*
 * Builds SberPayViewModel for a given PurchaseId, passing the id through the constructor.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.sberpay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.PurchaseId

internal class SberPayViewModelFactory(
    private val purchaseId: PurchaseId
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so a SberPayViewModel is returned whatever type is requested;
        // the cast to T is unchecked.
        @Suppress("UNCHECKED_CAST")
        return SberPayViewModel(
            purchaseId = purchaseId
        ) as T
    }
}
