/*
 * Lets ViewModelProvider build a ReceiptViewModel bound to one purchaseId.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.model.PurchaseId

internal class ReceiptViewModelFactory(
    val purchaseId: PurchaseId,
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always returns a ReceiptViewModel with an unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReceiptViewModel(purchaseId) as T
}
