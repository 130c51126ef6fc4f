/*
 * Bundles a request factory holder with deserializers for a single purchase and for purchase
 * lists.
 */
package ru.rustore.sdk.pay.internal.purchase.data

internal class PurchaseApi(
    private val httpClient: PurchaseRequestFactoryHolder,
    private val purchaseDtoDeserializer: PurchaseDtoDeserializer,
    private val purchaseListDtoDeserializer: PurchaseListDtoDeserializer
)
