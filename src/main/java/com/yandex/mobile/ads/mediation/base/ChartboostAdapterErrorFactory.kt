/*
 * Builds AdapterError values for the Chartboost adapter. Cache failures are mapped to mediation
 * error codes. Bad request parameters become INVALID_REQUEST, and the banner-null, internal and
 * Android-version errors all use INTERNAL_ERROR with a fixed or caller-given message.
 */
package com.yandex.mobile.ads.mediation.base

import com.chartboost.sdk.events.CacheError

internal class ChartboostAdapterErrorFactory {

    fun convertCacheError(cacheError: CacheError): AdapterError {
        // No internet, network failure and asset download failure all become NETWORK_ERROR, and
        // NO_AD_FOUND becomes NO_FILL. INTERNAL and any unlisted code fall to INTERNAL_ERROR. The
        // description is the underlying exception's message, null when the error carries no
        // exception.
        return when (cacheError.code) {
            CacheError.Code.INTERNAL -> AdapterError(AdapterError.ErrorCodes.INTERNAL_ERROR, cacheError.exception?.message)
            CacheError.Code.INTERNET_UNAVAILABLE -> AdapterError(AdapterError.ErrorCodes.NETWORK_ERROR, cacheError.exception?.message)
            CacheError.Code.NETWORK_FAILURE -> AdapterError(AdapterError.ErrorCodes.NETWORK_ERROR, cacheError.exception?.message)
            CacheError.Code.NO_AD_FOUND -> AdapterError(AdapterError.ErrorCodes.NO_FILL, cacheError.exception?.message)
            CacheError.Code.ASSET_DOWNLOAD_FAILURE -> AdapterError(AdapterError.ErrorCodes.NETWORK_ERROR, cacheError.exception?.message)
            else -> AdapterError(AdapterError.ErrorCodes.INTERNAL_ERROR, cacheError.exception?.message)
        }
    }

    fun createBannerNullError(): AdapterError {
        return AdapterError(AdapterError.ErrorCodes.INTERNAL_ERROR, BANNER_IS_NULL)
    }

    fun createInternalError(errorDescription: String): AdapterError {
        return AdapterError(AdapterError.ErrorCodes.INTERNAL_ERROR, errorDescription)
    }

    fun createInvalidAndroidVersion(): AdapterError {
        return AdapterError(AdapterError.ErrorCodes.INTERNAL_ERROR, INVALID_ANDROID_VERSION)
    }

    /**
     * Only this factory method reports INVALID_REQUEST, carrying whatever message the caller
     * passes.
     */
    fun createInvalidParametersError(errorMessage: String): AdapterError {
        return AdapterError(AdapterError.ErrorCodes.INVALID_REQUEST, errorMessage)
    }

    companion object {

        const val INVALID_ANDROID_VERSION = "Ad load failed: Chartboost does not support showing interstitial ads for devices with Android versions lower than 21\")"

        const val BANNER_IS_NULL = "Failed to load ad - banner view is null"

        const val MESSAGE_INVALID_AD_REQUEST_PARAMETERS = "Invalid ad request parameters"
    }
}
