// A stand-in for the RuStore Pay SDK purchase record (the SDK is not served here).
// The stand-in client never returns one.
package ru.rustore.sdk.pay.model

interface Purchase
