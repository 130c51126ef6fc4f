/*
 * Holds the product HTTP client together with its deserializer.
 */
package ru.rustore.sdk.pay.internal.product.data

internal class ProductRemoteRepository(
    private val httpClient: ProductHttpClient,
    private val deserializer: ProductDataSource
)
