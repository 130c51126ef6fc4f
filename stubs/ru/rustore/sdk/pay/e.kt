// A stand-in for the RuStore Pay SDK client (the SDK is not served here), under the shrunk names
// the app calls: e.a() or e.e.a() gives the client; a() its intent handler, b() products,
// c() purchases, d() the user. It answers as a store whose user is not authorised, with no
// products and no purchases; a purchase attempt fails. Only a test's own call to
// setTestStore (no app code calls it) puts products on sale and may let purchases succeed.
package ru.rustore.sdk.pay

class e private constructor() {
    private val intents = ru.rustore.sdk.pay.b()
    private val products = ProductInteractor()
    private val purchases = PurchaseInteractor()
    private val user = UserInteractor(purchases)

    /** Takes the intents that come back to the app from a payment flow. */
    fun a(): b = intents

    fun b(): ProductInteractor = products

    fun c(): PurchaseInteractor = purchases

    fun d(): UserInteractor = user

    /**
     * For tests only: with a [priceLabel] the store sells the products the app asks for at that
     * label (null: nothing on sale, the default); a purchase succeeds only with [paymentsSucceed].
     * It also forgets the purchases made so far.
     */
    fun setTestStore(priceLabel: String?, paymentsSucceed: Boolean) {
        products.priceLabel = priceLabel
        purchases.reset(paymentsSucceed)
    }

    companion object e {
        private val client = ru.rustore.sdk.pay.e()

        fun a(): ru.rustore.sdk.pay.e = client
    }
}
