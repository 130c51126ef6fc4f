/*
 * Reads the application purchase held in the repository's cache; the result is null whenever the
 * cache holds none.
 */
package ru.rustore.sdk.pay.internal.purchase.application.domain

import ru.rustore.sdk.pay.internal.purchase.application.data.ApplicationPurchaseRepository

internal class ApplicationPurchaseQuery(
    private val repository: ApplicationPurchaseRepository
) {
    fun getApplicationPurchase(): ApplicationPurchase? {
        return repository.cache.applicationPurchase
    }
}
