package com.melnerel.radio.baselibs.ads

/** Told when a requested rewarded ad is ready to show. */
fun interface AdConfig {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onReady()
}
