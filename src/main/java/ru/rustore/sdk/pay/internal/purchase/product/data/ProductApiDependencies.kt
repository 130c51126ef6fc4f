/*
 * Groups the product HTTP client with the mapper whose deserialize reads response bodies.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

internal class ProductApiDependencies(
    val httpClient: ProductHttpClient,
    val deserializer: ProductDataMapper,
)
