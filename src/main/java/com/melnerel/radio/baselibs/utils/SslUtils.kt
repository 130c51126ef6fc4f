package com.melnerel.radio.baselibs.utils

import android.os.Build
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * The TLS set-up of HttpsURLConnection on devices before Android 10, with the platform's own
 * certificate and host checks.
 */
object SslUtils {

    @JvmStatic
    fun createTlsContext(): SSLContext {
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, null, SecureRandom())
        return sslContext
    }

    /**
     * Sets a TLS factory with the platform's trust managers as the default of HttpsURLConnection
     * before Android 10 (the same cut as the player's stream client); later versions keep the
     * platform defaults.
     */
    @JvmStatic
    fun applyDefaultSsl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(createTlsContext().socketFactory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
