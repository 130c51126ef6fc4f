// A stand-in for the RuStore Pay SDK developer payload (the SDK is not served here): a string the
// app attaches to a purchase.
package ru.rustore.sdk.pay.model

data class DeveloperPayload(val value: String)
