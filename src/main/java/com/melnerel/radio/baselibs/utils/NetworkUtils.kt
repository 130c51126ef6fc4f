package com.melnerel.radio.baselibs.utils

import android.content.Context
import com.melnerel.radio.baselibs.network.RustNetworkManager
import okhttp3.OkHttpClient
import java.util.Locale
import java.util.concurrent.TimeUnit

object NetworkUtils {

    private const val TIMEOUT_SECONDS = 30L

    /**
     * The client for the radio API. With a context and an API key every request carries the same
     * app headers as the native path (RustNetworkManager.buildHeaders); without them it is a plain
     * client, as used for file downloads.
     */
    @JvmStatic
    fun createApiClient(context: Context?, apiKey: String?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        val headers = RustNetworkManager.buildHeaders(context, apiKey)
        if (headers.isNotEmpty()) {
            builder.addInterceptor { chain ->
                val request = chain.request().newBuilder()
                for (line in headers.split("\n")) {
                    val index = line.indexOf(':')
                    if (index > 0) {
                        request.header(line.substring(0, index).trim(), line.substring(index + 1).trim())
                    }
                }
                chain.proceed(request.build())
            }
        }
        return builder.build()
    }

    /**
     * The client for streams on devices before Android 10, with the platform's certificate and
     * host checks.
     */
    @JvmStatic
    fun createStreamClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The device's country (ISO 3166 alpha-2, upper case), the default broadcast country.
     */
    @JvmStatic
    fun getCountryCode(): String {
        return Locale.getDefault().country.uppercase(Locale.US)
    }
}
