package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Bridge between IronSource load events and Yandex MobileAds mediation.
 * 
 * Filters events by placement ID to ensure only relevant callbacks are forwarded.
 */
internal class IronSourceRewardedLoadListener(
    private val placementId: String,
    private val listener: MediatedRewardedAdapterListener
) : IronSourceLoadListener {

    /**
     * Events for other placements are dropped, so one shared event source can serve several
     * adapters.
     */
    override fun onRewardedLoadFailed(id: String, error: MediatedAdRequestError) {
        if (placementId == id) {
            listener.onRewardedAdFailedToLoad(error)
        }
    }

    /**
     * Loaded events are forwarded only when the id equals this listener's placement.
     */
    override fun onRewardedLoaded(id: String) {
        if (placementId == id) {
            listener.onRewardedAdLoaded()
        }
    }
}
