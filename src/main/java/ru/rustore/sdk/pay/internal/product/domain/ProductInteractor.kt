/*
 * Domain-layer class whose only dependency is the product repository.
 */
package ru.rustore.sdk.pay.internal.product.domain

import ru.rustore.sdk.pay.internal.product.data.ProductRepository

internal class ProductInteractor(
    private val repository: ProductRepository
)
