/*
 * Starts loading a Chartboost ad. An ad already cached reports success at once through onAdLoaded;
 * otherwise caching begins, and neither callback is called from here.
 */
package com.yandex.mobile.ads.mediation.base

import com.chartboost.sdk.ads.Ad

internal class ChartboostAdLoader(
    private val chartboostAdapterErrorFactory: ChartboostAdapterErrorFactory,
) {
    fun loadAd(ad: Ad, onAdLoaded: () -> Unit, onAdFailedToLoad: (AdapterError) -> Unit) {
        if (ad.isCached()) {
            ChartboostPublicLogger.logD("Ad is available already")
            onAdLoaded()
        } else {
            ad.cache()
        }
    }
}
