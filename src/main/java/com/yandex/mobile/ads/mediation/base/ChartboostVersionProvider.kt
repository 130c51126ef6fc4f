/*
 * Reports the Chartboost SDK version. It returns the literal text "null" when the call throws
 * anything, Errors included, or gives a null or blank string.
 */
package com.yandex.mobile.ads.mediation.base

import com.chartboost.sdk.Chartboost

internal class ChartboostVersionProvider {

    private companion object {
        const val DEFAULT_VALUE = "null"
    }

    fun getVersion(): String {
        val version = try {
            Chartboost.getSDKVersion()
        } catch (e: Throwable) {
            null
        }
        return if (version.isNullOrBlank()) DEFAULT_VALUE else version
    }
}
