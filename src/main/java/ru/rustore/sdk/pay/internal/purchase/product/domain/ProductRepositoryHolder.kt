/*
 * Only exposes the given ProductDataSource through a read-only property.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import ru.rustore.sdk.pay.internal.purchase.product.data.ProductDataSource

internal class ProductRepositoryHolder(val repository: ProductDataSource)
