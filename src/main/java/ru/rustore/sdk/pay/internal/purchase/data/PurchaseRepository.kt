/*
 * Bundles the purchase API with the mapper PurchaseDtoListMapper reads from.
 */
package ru.rustore.sdk.pay.internal.purchase.data

internal class PurchaseRepository(
    val dataSource: PurchaseApi,
    val mapper: PurchaseDtoMapper,
)
