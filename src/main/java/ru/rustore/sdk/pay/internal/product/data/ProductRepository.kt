/*
 * Pairs a remote data source with the public mapper that ProductListMapper reads.
 */
package ru.rustore.sdk.pay.internal.product.data

internal class ProductRepository(
    private val dataSource: ProductRemoteRepository,
    val mapper: ProductMapper
)
