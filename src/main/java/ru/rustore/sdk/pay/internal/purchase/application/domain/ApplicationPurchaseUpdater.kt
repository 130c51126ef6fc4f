/*
 * Changes the purchase type of the cached application purchase and keeps all its other fields.
 */
package ru.rustore.sdk.pay.internal.purchase.application.domain

import ru.rustore.sdk.pay.internal.purchase.application.data.ApplicationPurchaseRepository
import ru.rustore.sdk.pay.model.PurchaseType

internal class ApplicationPurchaseUpdater(
    private val repository: ApplicationPurchaseRepository
) {
    fun updatePurchaseType(purchaseType: PurchaseType) {
        val cache = repository.cache
        val applicationPurchase: ApplicationPurchase? = cache.applicationPurchase
        // With nothing cached the call is a no-op.
        if (applicationPurchase != null) {
            // Fields are read-only, so a changed copy replaces the cached instance.
            val newApplicationPurchase: ApplicationPurchase = applicationPurchase.copy(
                purchaseType = purchaseType
            )
            cache.applicationPurchase = newApplicationPurchase
        }
    }
}
