/*
 * Logging entry point whose single method discards every message.
 */
package com.yandex.mobile.ads.mediation.base

@Suppress("PublicApiImplicitType")
object ChartboostPublicLogger {

    fun logD(message: String) {
        // intentionally a no-op
    }
}
