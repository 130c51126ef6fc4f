/*
 * Chooses the AdColony banner size for a request. Server-sent width and height take priority over
 * local ones. The chosen pair is kept unchanged only if it passes the screen-bounds check;
 * otherwise the result is null.
 */
package com.yandex.mobile.ads.mediation.banner.size

import com.adcolony.sdk.AdColonyAdSize
import com.yandex.mobile.ads.mediation.base.AdColonyMediationDataParser

internal class AdColonyAdSizeConfigurator(
    private val bannerSizeUtils: AdColonyBannerSizeUtils = AdColonyBannerSizeUtils(),
) {

    /**
     * Returns null when either dimension is missing or the screen check fails, and there is no
     * snapping to predefined sizes.
     */
    private fun configureAdSize(adWidth: Int?, adHeight: Int?): AdColonyAdSize? {
        return if (adWidth != null && adHeight != null) {
            val adSize = AdColonyBannerSize(
                width = adWidth,
                height = adHeight,
            )
            if (bannerSizeUtils.isBannerFitInScreenBounds(adSize)) {
                AdColonyAdSize(adWidth, adHeight)
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun shouldUseServerAdSize(serverAdWidth: Int?, serverAdHeight: Int?): Boolean {
        return serverAdWidth != null && serverAdHeight != null
    }

    fun calculateAdSize(mediationDataParser: AdColonyMediationDataParser): AdColonyAdSize? {
        val serverAdWidth = mediationDataParser.parseServerAdWidth()
        val serverAdHeight = mediationDataParser.parseServerAdHeight()
        val widthDP = mediationDataParser.parseLocalAdWidth()
        val heightDP = mediationDataParser.parseLocalAdHeight()
        // Server values win only as a complete pair, so a lone server width falls back to the
        // local pair. A server pair that fails the screen check yields null without trying the
        // local one.
        return if (shouldUseServerAdSize(serverAdWidth, serverAdHeight)) {
            configureAdSize(serverAdWidth, serverAdHeight)
        } else {
            configureAdSize(widthDP, heightDP)
        }
    }
}
