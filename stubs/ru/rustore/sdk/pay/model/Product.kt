// A stand-in for the RuStore Pay SDK product (the SDK is not served here).
// The stand-in client returns one only when a test puts products on sale (see e.kt).
package ru.rustore.sdk.pay.model

class Product(val productId: ProductId, val amountLabel: AmountLabel)
