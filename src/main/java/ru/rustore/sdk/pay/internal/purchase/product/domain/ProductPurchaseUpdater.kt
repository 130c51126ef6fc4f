/*
 * Swaps the stored product purchase for a copy with a new purchase type, so other fields stay as
 * they were.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import ru.rustore.sdk.pay.internal.purchase.product.data.PurchaseDtoConverter
import ru.rustore.sdk.pay.model.PurchaseType

internal class ProductPurchaseUpdater(private val repository: PurchaseDtoConverter) {
    fun updatePurchaseType(purchaseType: PurchaseType) {
        // With no stored purchase it returns without changing anything.
        val productPurchase = repository.productRepository.productPurchase ?: return
        repository.productRepository.productPurchase = productPurchase.copy(purchaseType = purchaseType)
    }
}
