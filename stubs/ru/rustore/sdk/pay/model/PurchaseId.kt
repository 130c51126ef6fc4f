// A stand-in for the RuStore Pay SDK purchase id (the SDK is not served here).
package ru.rustore.sdk.pay.model

data class PurchaseId(val value: String)
