// A stand-in for the products part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId

class ProductInteractor internal constructor() {
    /** The label of the products on sale; null (the default) puts none on sale. */
    @Volatile
    internal var priceLabel: String? = null

    /** The products with these ids on sale for this app: none unless a test put them on sale. */
    fun a(productIds: List<ProductId>): Task<List<Product>> {
        val label = priceLabel ?: return Task.succeeded(emptyList())
        return Task.succeeded(productIds.map { Product(it, AmountLabel(label)) })
    }
}
