// A stand-in for the RuStore Pay SDK price label (the SDK is not served here): the formatted
// amount.
package ru.rustore.sdk.pay.model

data class AmountLabel(val value: String)
