// A stand-in for the RuStore Pay SDK purchase request (the SDK is not served here).
// The app fills only the product and the payload; the other options are taken as they come.
package ru.rustore.sdk.pay.model

class ProductPurchaseParams(
    val productId: ProductId,
    val option2: Any?,
    val option3: Any?,
    val developerPayload: DeveloperPayload?,
    val option5: Any?,
    val option6: Any?
)
