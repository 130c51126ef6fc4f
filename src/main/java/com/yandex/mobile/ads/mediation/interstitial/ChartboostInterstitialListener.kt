/*
 * Translates Chartboost interstitial callbacks into calls on the adapter listener. A load result
 * goes either to c, with a converted error, or to a. Successful shows, clicks, dismissals and
 * impressions map to the matching listener methods. Show and click failures and show requests
 * reach only the logger, which does nothing with them.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger

import unnamed.bc3

internal class ChartboostInterstitialListener(
    private val adapterListener: bc3.a,
    private val errorFactory: ChartboostAdapterErrorFactory
) : InterstitialCallback {

    override fun onAdLoaded(cacheEvent: CacheEvent, cacheError: CacheError?) {
        val location: String = cacheEvent.ad.location
        // The error argument decides the outcome: a non-null cacheError means the load failed,
        // even though cacheEvent still carries the ad.
        if (cacheError != null) {
            ChartboostPublicLogger.logD("Interstitial ad failed \"$location\" to load with error: ${cacheError.exception}")
            adapterListener.c(errorFactory.convertCacheError(cacheError))
        } else {
            ChartboostPublicLogger.logD("Interstitial ad loaded: $location")
            adapterListener.a()
        }
    }

    override fun onAdRequestedToShow(showEvent: ShowEvent) {
        ChartboostPublicLogger.logD("Interstitial ad requested to shown $showEvent")
    }

    override fun onAdShown(showEvent: ShowEvent, showError: ShowError?) {
        val location = showEvent.ad.location
        // A failed show produces no listener call; only this log message is built.
        if (showError != null) {
            ChartboostPublicLogger.logD("Interstitial ad failed \"$location\" to show with error: ${showError.exception}")
        } else {
            adapterListener.onInterstitialShown()
        }
    }

    override fun onAdClicked(clickEvent: ClickEvent, clickError: ClickError?) {
        val location = clickEvent.ad.location
        if (clickError != null) {
            ChartboostPublicLogger.logD("Interstitial ad failed \"$location\" to click with error: ${clickError.exception}")
        } else {
            // A successful click triggers two listener calls, onInterstitialClicked first and then
            // b.
            adapterListener.onInterstitialClicked()
            adapterListener.b()
        }
    }

    override fun onAdDismiss(dismissEvent: DismissEvent) {
        adapterListener.onInterstitialDismissed()
    }

    override fun onImpressionRecorded(impressionEvent: ImpressionEvent) {
        // Impressions are reported from this separate SDK event rather than from onAdShown.
        adapterListener.onAdImpression()
    }
}
