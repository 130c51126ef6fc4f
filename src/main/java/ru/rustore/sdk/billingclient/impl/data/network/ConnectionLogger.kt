/*
 * Writes an HTTPS connection's request and response details to the Android info log under one tag.
 * logRequest must run before the connection opens, because reading request properties afterward
 * throws, while logResponse reads the status code, which connects if needed.
 */
package ru.rustore.sdk.billingclient.impl.data.network

import android.util.Log
import javax.net.ssl.HttpsURLConnection

internal object ConnectionLogger {
    private const val TAG = "SDK_BILLING_CLIENT_CONNECTION"

    fun logRequest(
        connection: HttpsURLConnection,
        body: String?,
    ) {
        Log.i(TAG, "Request URL: ${connection.url}")
        Log.i(TAG, "Request Method: ${connection.requestMethod}")
        Log.i(TAG, "Request Headers: ")
        connection.requestProperties.forEach { entry ->
            Log.i(TAG, "${entry.key}: ${entry.value}")
        }
        // No body line is written at all when the body is null.
        body?.let { Log.i(TAG, "Request Body: $it") }
    }

    fun logResponse(
        connection: HttpsURLConnection,
        responseBody: String,
    ) {
        Log.i(TAG, "Response URL: ${connection.url}")
        Log.i(TAG, "Response Code: ${connection.responseCode}")
        Log.i(TAG, "Response Message: ${connection.responseMessage}")
        Log.i(TAG, "Response Headers: ")
        // The status line shows up here as the entry with a null key.
        connection.headerFields.forEach { entry ->
            Log.i(TAG, "${entry.key}: ${entry.value}")
        }
        Log.i(TAG, "Response Body: $responseBody")
    }
}
