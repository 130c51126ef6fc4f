/*
 * Maps a requested banner size to one of three predefined Chartboost sizes. The width and height
 * come from the server when it sends both, else from local parameters. The pair must first pass
 * the screen-bounds check. Then the largest-area predefined size passing isFitIn against it is
 * returned, or null when none does.
 */
package com.yandex.mobile.ads.mediation.banner.size

import com.chartboost.sdk.ads.Banner.BannerSize
import com.yandex.mobile.ads.mediation.base.ChartboostMediationDataParser

internal class ChartboostAdSizeConfigurator(
    private val bannerSizeUtils: ChartboostBannerSizeUtils = ChartboostBannerSizeUtils(),
) {

    // Picks the largest predefined Chartboost size that fits into the requested one
    private fun configureAdSize(adWidth: Int?, adHeight: Int?): BannerSize? {
        // Null comes back on three paths: either dimension is missing, the screen check fails, or
        // no predefined size fits. In each case callers get no fallback size.
        return if (adWidth != null && adHeight != null) {
            val adSize = ChartboostBannerSize(
                width = adWidth,
                height = adHeight,
            )
            if (bannerSizeUtils.isBannerFitInScreenBounds(adSize)) {
                // Each SDK size is keyed by a ChartboostBannerSize built from its own width and
                // height, so the size helper can compare them; the winning key is then looked up
                // to return the SDK enum. If the requested box is too small for all three, the
                // lookup is skipped and the result is null.
                listOf(
                    BannerSize.LEADERBOARD,
                    BannerSize.MEDIUM,
                    BannerSize.STANDARD,
                ).associateBy { ChartboostBannerSize(it.width, it.height) }
            } else {
                null
            }?.let { availableSizes ->
                bannerSizeUtils.findLargestSupportedSize(adSize, availableSizes.keys)
                    ?.let { foundedSize ->
                        availableSizes[foundedSize]
                    }
            }
        } else {
            null
        }
    }

    private fun shouldUseServerAdSize(serverAdWidth: Int?, serverAdHeight: Int?): Boolean {
        return serverAdWidth != null && serverAdHeight != null
    }

    fun calculateAdSize(mediationDataParser: ChartboostMediationDataParser): BannerSize? {
        val serverAdWidth = mediationDataParser.parseServerAdWidth()
        val serverAdHeight = mediationDataParser.parseServerAdHeight()
        val widthDP = mediationDataParser.parseLocalAdWidth()
        val heightDP = mediationDataParser.parseLocalAdHeight()
        // A server pair that fails the screen check or fits no predefined size gives null; the
        // local pair is not tried instead.
        return if (shouldUseServerAdSize(serverAdWidth, serverAdHeight)) {
            configureAdSize(serverAdWidth, serverAdHeight)
        } else {
            configureAdSize(widthDP, heightDP)
        }
    }
}
