/*
 * Passes an ApiResponse body to the dependency bundle's deserializer and returns its result, which
 * is untyped and may be null.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

import ru.rustore.sdk.pay.internal.network.ApiResponse

internal class ProductResponseMapper(
    private val source: ProductApiDependencies,
) : (ApiResponse) -> Any? {

    override fun invoke(response: ApiResponse): Any? =
        source.deserializer
            .deserialize(response.body)
}
