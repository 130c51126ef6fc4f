/*
 * Extracts the Vungle SDK version from the user-agent header, returning the text "null" on any
 * failure or blank result.
 */
package com.yandex.mobile.ads.mediation.base

import com.vungle.warren.VungleApiClient

internal class VungleVersionProvider {

    private companion object {
        const val DEFAULT_VALUE = "null"
        const val WRAPPER_DELIMITER = ";"
        const val PRODUCT_NAME_DELIMITER = "/"
    }

    fun getVersion(): String {
        val version = try {
            // The first ";"-separated segment is split on "/" and its second item taken. For
            // example, "product/version;wrapper" yields "version".
            VungleApiClient.getHeaderUa()
                .split(WRAPPER_DELIMITER)
                .firstOrNull()
                ?.split(PRODUCT_NAME_DELIMITER)
                ?.getOrNull(1)
        } catch (e: Throwable) {
            null
        }
        return if (version.isNullOrBlank()) DEFAULT_VALUE else version
    }
}
