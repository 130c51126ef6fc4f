/*
 * Gives the ViewModelProvider a PurchaseResultViewModel built around the supplied PurchaseResult
 * use case.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult

internal class ResultViewModelFactory(private val useCase: PurchaseResult) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so every request gets a PurchaseResultViewModel.
        @Suppress("UNCHECKED_CAST")
        return PurchaseResultViewModel(useCase = useCase) as T
    }
}
