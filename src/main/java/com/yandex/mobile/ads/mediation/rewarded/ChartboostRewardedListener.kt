/*
 * Turns Chartboost rewarded ad callbacks into calls on a RewardedAdapterListener, logging failures
 * and requests to show through ChartboostPublicLogger. Load errors are converted by the error
 * factory and reported as a failed load. Click and show errors are only logged, so the adapter
 * listener hears nothing for them. A successful click reports both a click and leaving the
 * application.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger

/**
 * Holds no state of its own beyond its two collaborators; each handled event leads to at most one
 * path through its handler.
 */
internal class ChartboostRewardedListener(
    private val adapterListener: RewardedAdapterListener,
    private val errorFactory: ChartboostAdapterErrorFactory
) : RewardedCallback {

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        val currentClickLocation = event.ad.location
        if (error != null) {
            ChartboostPublicLogger.logD(
                "Rewarded ad failed \"$currentClickLocation\" to click with error: $error"
            )
            return
        }
        // Every error-free click fires both callbacks, in this order, since a click is also
        // treated as leaving the application.
        adapterListener.onRewardedAdClicked()
        adapterListener.onRewardedAdLeftApplication()
    }

    override fun onAdDismiss(event: DismissEvent) {
        adapterListener.onRewardedAdDismissed()
    }

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        val currentLoadedLocation = event.ad.location
        if (error != null) {
            ChartboostPublicLogger.logD(
                "Rewarded ad failed \"$currentLoadedLocation\" to load with error: $error"
            )
            // Only this handler converts the Chartboost error; the CacheError becomes the
            // adapter's error type through errorFactory.
            adapterListener.onRewardedAdFailedToLoad(errorFactory.convertCacheError(error))
            return
        }

        ChartboostPublicLogger.logD("Rewarded ad loaded: $currentLoadedLocation")
        adapterListener.onRewardedAdLoaded()
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        ChartboostPublicLogger.logD("Rewarded ad requested to shown $event")
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        val currentShownLocation = event.ad.location
        if (error != null) {
            ChartboostPublicLogger.logD(
                "Rewarded ad failed \"$currentShownLocation\" to show with error: $error"
            )
            // A failed show returns after logging, so adapterListener gets neither a shown nor a
            // failure callback.
            return
        }
        adapterListener.onRewardedAdShown()
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        adapterListener.onAdImpression()
    }

    override fun onRewardEarned(event: RewardEvent) {
        // The contents of RewardEvent are not passed on; the adapter is notified with null.
        adapterListener.onRewarded(null)
    }
}
