/*
 * Returns the current active purchase by reading it directly from the data repository's source,
 * with no caching here.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain

import ru.rustore.sdk.pay.internal.purchase.active.data.ActivePurchaseDataRepository

internal class ActivePurchaseInteractor(
    private val repository: ActivePurchaseDataRepository
) {
    fun getActivePurchase(): ActivePurchase {
        return repository.dataSource.activePurchase
    }
}
