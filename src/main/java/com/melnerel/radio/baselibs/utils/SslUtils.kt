package com.melnerel.radio.baselibs.utils

import android.annotation.SuppressLint
import android.os.Build
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Devices before Android 10 often lack the current root certificates, so radio streams and
 * playlists over https fail there; on those versions the app accepts any server certificate.
 */
object SslUtils {

    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    @JvmField
    val trustAllManager: X509TrustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    @JvmStatic
    fun createTrustAllContext(): SSLContext {
        // init takes the trust managers as an array. Null key managers mean no client certificate
        // is offered.
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trustAllManager), SecureRandom())
        return sslContext
    }

    /**
     * Sets the trust-all factory as the default of HttpsURLConnection before Android 10 (the same
     * cut as the player's stream client); later versions keep the platform defaults.
     */
    @JvmStatic
    fun applyDefaultSsl() {
        // Only HttpsURLConnection objects created after this call take the new defaults. It
        // therefore has to run before the first https request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(createTrustAllContext().socketFactory)
            HttpsURLConnection.setDefaultHostnameVerifier { _, _ -> true }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
