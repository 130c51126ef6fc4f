// A stand-in for the RuStore Pay SDK intent handler (see e.kt), under its shrunk name.
package ru.rustore.sdk.pay

import android.content.Intent

class b internal constructor() {
    /** Hands an intent from a payment flow to the SDK; no flow is ever started here. */
    fun a(intent: Intent) {}
}
