// A stand-in for the products part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId

class ProductInteractor internal constructor() {
    /** The products with these ids on sale for this app: none here. */
    fun a(productIds: List<ProductId>): Task<List<Product>> = Task.succeeded(emptyList())
}
