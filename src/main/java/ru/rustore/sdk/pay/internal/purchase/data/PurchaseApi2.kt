/*
 * Exposes its request factory holder as a read-only public property.
 */
package ru.rustore.sdk.pay.internal.purchase.data

internal class PurchaseApi2(
    val httpClient: PurchaseRequestFactoryHolder,
    deserializer: PurchaseDeserializer,
)
