// A stand-in for the RuStore Pay SDK subscription purchase (the SDK is not served here).
// The stand-in client returns one only when a test's store lets a purchase succeed (see e.kt).
package ru.rustore.sdk.pay.model

import java.util.Date

class SubscriptionPurchase(
    val purchaseId: PurchaseId,
    val productId: ProductId,
    val orderId: OrderId?,
    val status: SubscriptionPurchaseStatus,
    val expirationDate: Date?
) : Purchase
