/*
 * Holds one HTTP call's URL, status code and response body text.
 */
package ru.rustore.sdk.billingclient.impl.data.model

import java.net.URL

internal data class NetworkRequestResult(
    val requestUrl: URL,
    val responseCode: Int,
    val responseBody: String,
)
