/*
 * Turns a status DTO into whatever the product, application or subscription mapper in
 * PurchaseDataHolder returns for its raw value, typed as Any, so callers must cast it.
 */
package ru.rustore.sdk.pay.internal.purchase.data

import ru.rustore.sdk.pay.internal.purchase.application.data.ApplicationPurchaseMapper
import ru.rustore.sdk.pay.internal.purchase.product.data.ProductPurchaseMapper
import ru.rustore.sdk.pay.internal.purchase.subscription.data.SubscriptionPurchaseMapper

internal class PurchaseStatusMapper(
    private val dataSources: PurchaseDataHolder,
) : (PurchaseStatusDto) -> Any {
    // Picks the mapper for the status value by its product type.
    override fun invoke(statusDto: PurchaseStatusDto): Any {
        // Matching is exact and case-sensitive: both consumable kinds share the product mapper,
        // and any other type, such as "consumable", throws IllegalStateException.
        return when (statusDto.productType) {
            "CONSUMABLE", "NON_CONSUMABLE" ->
                dataSources.productPurchaseMapper.map(statusDto.value)
            "APPLICATION" ->
                dataSources.applicationPurchaseMapper.map(statusDto.value)
            "SUBSCRIPTION" ->
                dataSources.subscriptionPurchaseMapper.map(statusDto.value)
            else ->
                throw IllegalStateException("Unknown product type: ${statusDto.productType}")
        }
    }
}
