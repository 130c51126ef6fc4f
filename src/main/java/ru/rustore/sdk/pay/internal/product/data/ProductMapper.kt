/*
 * Exposes the object that ProductListMapper uses to turn type strings into product types.
 */
package ru.rustore.sdk.pay.internal.product.data

internal class ProductMapper(
    val productTypeMapper: ProductRemoteSource
)
