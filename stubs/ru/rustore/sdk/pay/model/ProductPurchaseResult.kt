// A stand-in for the RuStore Pay SDK purchase result (the SDK is not served here).
// There is one only when a test's store lets a purchase succeed (see e.kt).
package ru.rustore.sdk.pay.model

class ProductPurchaseResult internal constructor()
