/*
 * Only exposes the given PurchaseDtoConverter through a read-only property.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import ru.rustore.sdk.pay.internal.purchase.product.data.PurchaseDtoConverter

internal class ProductPurchaseRepositoryHolder(val repository: PurchaseDtoConverter)
