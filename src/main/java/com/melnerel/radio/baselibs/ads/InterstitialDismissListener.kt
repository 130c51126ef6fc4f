/*
 * Ends the flow of an interstitial that setLoadListener loaded and showed. Whether the ad is
 * dismissed or fails to show, it empties the manager's interstitialAd cache, asks
 * loadInterstitialAd for the next one and then completes the callback.
 */
package com.melnerel.radio.baselibs.ads

import com.melnerel.radio.baselibs.callback.AdCallback
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

class InterstitialDismissListener(
    private val manager: AdManager,
    private val callback: AdCallback?,
) : InterstitialAdEventListener {
    /**
     * Both outcomes are handled the same way, so the caller continues either way.
     */
    override fun onAdDismissed() {
        manager.interstitialAd?.setAdEventListener(null)
        manager.interstitialAd = null
        manager.loadInterstitialAd()
        callback?.onComplete()
    }
    override fun onAdFailedToShow(adError: AdError) {
        manager.interstitialAd?.setAdEventListener(null)
        manager.interstitialAd = null
        manager.loadInterstitialAd()
        callback?.onComplete()
    }
    override fun onAdShown() {}
    override fun onAdImpression(impressionData: ImpressionData) {}
    override fun onAdClicked() {}
}
