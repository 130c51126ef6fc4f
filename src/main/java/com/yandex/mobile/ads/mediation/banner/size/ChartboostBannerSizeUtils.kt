/*
 * Helpers for Chartboost banner sizing: they pick the largest-area candidate that passes isFitIn
 * against a requested size, and they check a size against the device screen in dp.
 */
package com.yandex.mobile.ads.mediation.banner.size

import android.content.res.Resources

import kotlin.math.roundToInt

internal class ChartboostBannerSizeUtils {

    fun findLargestSupportedSize(
        requestedSize: ChartboostBannerSize,
        supportedSizes: Collection<ChartboostBannerSize>,
    ): ChartboostBannerSize? {
        // An empty candidate list or no fitting candidate gives null, and on equal areas the first
        // one met wins.
        return supportedSizes.asSequence()
            .filter { it.isFitIn(requestedSize.width, requestedSize.height) }
            .maxByOrNull { it.area }
    }

    fun isBannerFitInScreenBounds(requestedSize: ChartboostBannerSize): Boolean {
        val screenMetrics = Resources.getSystem().displayMetrics
        // Pixels are converted to dp by dividing by density and rounding, e.g. 1080 px at density
        // 2.75 gives 392.7, then 393 dp.
        val screenWidth = (screenMetrics.widthPixels / screenMetrics.density).roundToInt()
        val screenHeight = (screenMetrics.heightPixels / screenMetrics.density).roundToInt()
        return requestedSize.isFitIn(screenWidth, screenHeight)
    }
}
