// A stand-in for a RuStore billing purchase record (the SDK is not served here); the stand-in
// client never returns one.
package ru.rustore.sdk.billingclient.model.purchase

class Purchase(
    val productId: String,
    val purchaseState: PurchaseState?,
    val orderId: String?,
    val subscriptionToken: String?
)
