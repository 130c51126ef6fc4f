/*
 * Reads the current product purchase from the converter's productRepository, giving null when none
 * is stored.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import ru.rustore.sdk.pay.internal.purchase.product.data.PurchaseDtoConverter

internal class ProductPurchaseSource(
    private val repository: PurchaseDtoConverter,
) {
    fun getProductPurchase(): ProductPurchase? = repository.productRepository.productPurchase
}
