/*
 * Helpers for AdColony banner sizing: they pick the largest-area candidate that passes isFitIn
 * against a requested size, and they check a size against the device screen in dp.
 */
package com.yandex.mobile.ads.mediation.banner.size

import android.content.res.Resources

import kotlin.math.roundToInt

internal class AdColonyBannerSizeUtils {

    fun findLargestSupportedSize(
        requestedSize: AdColonyBannerSize,
        supportedSizes: Collection<AdColonyBannerSize>,
    ): AdColonyBannerSize? {
        // maxByOrNull returns null when the collection is empty or nothing fits, and on equal
        // areas the first candidate met wins.
        return supportedSizes.asSequence()
            .filter { it.isFitIn(requestedSize.width, requestedSize.height) }
            .maxByOrNull { it.area }
    }

    fun isBannerFitInScreenBounds(requestedSize: AdColonyBannerSize): Boolean {
        val screenMetrics = Resources.getSystem().displayMetrics
        // Screen pixels are divided by density and rounded, e.g. 1080 px at density 2.75 gives
        // 392.7, then 393 dp.
        val screenWidth = (screenMetrics.widthPixels / screenMetrics.density).roundToInt()
        val screenHeight = (screenMetrics.heightPixels / screenMetrics.density).roundToInt()
        return requestedSize.isFitIn(screenWidth, screenHeight)
    }
}
