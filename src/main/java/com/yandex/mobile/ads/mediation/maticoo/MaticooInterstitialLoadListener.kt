package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * Bridge between Maticoo load events and Yandex MobileAds mediation.
 * 
 * Filters events by placement ID to ensure only relevant callbacks are forwarded.
 */
internal class MaticooInterstitialLoadListener(
    private val placementId: String,
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
) : MaticooLoadListener {

    /**
     * Events for other placements are ignored, which lets a single registry key serve several
     * listeners.
     */
    override fun onLoadFailed(id: String, error: MediatedAdRequestError) {
        if (placementId == id) {
            listener.onInterstitialFailedToLoad(error)
        }
    }

    /**
     * Loaded events are forwarded only when the id equals this listener's placement.
     */
    override fun onLoaded(id: String) {
        if (placementId == id) {
            listener.onInterstitialLoaded()
        }
    }
}
