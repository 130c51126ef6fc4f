package com.yandex.mobile.ads.mediation.rewarded

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.RewardedCallback

/**
 * Factory for creating Chartboost rewarded ad instances.
 */
internal class ChartboostRewardedAdFactory {

    /**
     * Creates a Chartboost rewarded ad.
     *
     * @param location The name of the ad location.
     * @param listener The Chartboost callback for [Rewarded] events.
     * @param mediation Mediation info.
     */
    fun createRewardedAd(location: String, listener: RewardedCallback, mediation: Mediation): Rewarded {
        // Each call builds a new Rewarded object bound to this listener and mediation info, so
        // every load request gets its own ad instance.
        return Rewarded(location, listener, mediation)
    }
}
