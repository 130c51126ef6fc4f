// A stand-in for the purchases part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.SubscriptionPurchase
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class PurchaseInteractor internal constructor() {
    @Volatile
    private var paymentsSucceed = false
    private val made = CopyOnWriteArrayList<SubscriptionPurchase>()

    internal fun reset(succeed: Boolean) {
        paymentsSucceed = succeed
        made.clear()
    }

    internal fun hasPurchases(): Boolean = made.isNotEmpty()

    /** The user's purchases (optionally filtered): none, or those a test's store let through. */
    fun b(productFilter: Any?, statusFilter: Any?): Task<List<Purchase>> =
        Task.succeeded(ArrayList<Purchase>(made))

    /** One purchase by its id. */
    fun a(purchaseId: PurchaseId): Task<Purchase> {
        val found = made.firstOrNull { it.purchaseId == purchaseId }
            ?: return Task.failed(NoSuchElementException("No purchase ${purchaseId.value}"))
        return Task.succeeded(found)
    }

    /**
     * Starts a purchase: payments are not available, so it fails, unless a test's store lets it
     * succeed; then it stands as an active subscription with no expiry date in the list.
     */
    fun c(
        params: ProductPurchaseParams,
        preferredPurchaseType: PreferredPurchaseType
    ): Task<ProductPurchaseResult> {
        if (!paymentsSucceed) return Task.failed(IllegalStateException("Payments are not available"))
        made += SubscriptionPurchase(
            PurchaseId(UUID.randomUUID().toString()), params.productId,
            OrderId(UUID.randomUUID().toString()), SubscriptionPurchaseStatus.ACTIVE, null
        )
        return Task.succeeded(ProductPurchaseResult())
    }
}
