// A stand-in for the RuStore Pay SDK subscription states the app checks (the SDK is not served
// here).
package ru.rustore.sdk.pay.model

enum class SubscriptionPurchaseStatus {
    ACTIVE,
    PAUSED
}
