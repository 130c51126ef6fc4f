// A stand-in for the RuStore Pay SDK product id (the SDK is not served here).
package ru.rustore.sdk.pay.model

data class ProductId(val value: String)
