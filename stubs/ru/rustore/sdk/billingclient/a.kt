// A stand-in for the RuStore billing client (the SDK is not served here), under its shrunk name.
// It answers as a store with no purchases for this app.
package ru.rustore.sdk.billingclient

class a internal constructor() {
    private val purchases = PurchasesUseCase()

    /** The purchases of the current store user. */
    fun a(): PurchasesUseCase = purchases
}
