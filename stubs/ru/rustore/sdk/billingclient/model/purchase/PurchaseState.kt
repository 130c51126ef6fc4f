// A stand-in for the RuStore billing purchase states the app checks (the SDK is not served here).
package ru.rustore.sdk.billingclient.model.purchase

enum class PurchaseState {
    PAID,
    CONFIRMED
}
