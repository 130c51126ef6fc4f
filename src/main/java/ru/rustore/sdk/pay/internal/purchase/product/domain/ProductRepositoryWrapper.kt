/*
 * Carries a ProductDataSource in a read-only property and adds no behavior.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import ru.rustore.sdk.pay.internal.purchase.product.data.ProductDataSource

internal class ProductRepositoryWrapper(val repository: ProductDataSource)
