// A stand-in for the RuStore Pay SDK purchase flow choice (the SDK is not served here).
// The app asks for a one-step purchase.
package ru.rustore.sdk.pay.model

enum class PreferredPurchaseType {
    ONE_STEP
}
