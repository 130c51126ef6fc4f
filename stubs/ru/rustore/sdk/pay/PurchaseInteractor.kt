// A stand-in for the purchases part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId

class PurchaseInteractor internal constructor() {
    /** The user's purchases (optionally filtered): none here. */
    fun b(productFilter: Any?, statusFilter: Any?): Task<List<Purchase>> =
        Task.succeeded(emptyList())

    /** One purchase by its id: there is none to find. */
    fun a(purchaseId: PurchaseId): Task<Purchase> =
        Task.failed(NoSuchElementException("No purchase ${purchaseId.value}"))

    /** Starts a purchase: payments are not available, so it fails. */
    fun c(
        params: ProductPurchaseParams,
        preferredPurchaseType: PreferredPurchaseType
    ): Task<ProductPurchaseResult> =
        Task.failed(IllegalStateException("Payments are not available"))
}
