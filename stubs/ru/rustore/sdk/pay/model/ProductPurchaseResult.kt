// A stand-in for the RuStore Pay SDK purchase result (the SDK is not served here).
// Payments fail here, so there never is one.
package ru.rustore.sdk.pay.model

class ProductPurchaseResult internal constructor()
