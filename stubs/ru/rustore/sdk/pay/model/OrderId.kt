// A stand-in for the RuStore Pay SDK order id (the SDK is not served here).
package ru.rustore.sdk.pay.model

data class OrderId(val value: String)
