// A stand-in for the RuStore Pay SDK client (the SDK is not served here), under the shrunk names
// the app calls: e.a() or e.e.a() gives the client; a() its intent handler, b() products,
// c() purchases, d() the user. It answers as a store whose user is not authorised, with no
// products and no purchases; a purchase attempt fails.
package ru.rustore.sdk.pay

class e private constructor() {
    private val intents = ru.rustore.sdk.pay.b()
    private val products = ProductInteractor()
    private val purchases = PurchaseInteractor()
    private val user = UserInteractor()

    /** Takes the intents that come back to the app from a payment flow. */
    fun a(): b = intents

    fun b(): ProductInteractor = products

    fun c(): PurchaseInteractor = purchases

    fun d(): UserInteractor = user

    companion object e {
        private val client = ru.rustore.sdk.pay.e()

        fun a(): ru.rustore.sdk.pay.e = client
    }
}
