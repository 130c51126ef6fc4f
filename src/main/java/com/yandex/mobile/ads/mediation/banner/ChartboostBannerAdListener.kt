/*
 * Relays Chartboost banner callbacks to the mediation adapter listener and starts showing the
 * banner once its view is attached to a window. The caller must assign bannerAd before loading
 * completes. onAdLoaded hands that banner to the listener, or reports a load failure if it is
 * still null. Cache errors become load failures through the error factory, while click and show
 * errors are only logged. A successful click is reported as both a click and leaving the
 * application, and each recorded impression is forwarded.
 */
package com.yandex.mobile.ads.mediation.banner

import android.view.View
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.yandex.mobile.ads.mediation.base.ChartboostAdapterErrorFactory
import com.yandex.mobile.ads.mediation.base.ChartboostPublicLogger
import unnamed.MediatedBannerAdapter

internal class ChartboostBannerAdListener(
    private val adapterListener: MediatedBannerAdapter.Listener,
    private val errorFactory: ChartboostAdapterErrorFactory
) : BannerCallback, View.OnAttachStateChangeListener {

    /**
     * Set by the caller after construction; used both to show the ad and as the view reported on
     * load.
     */
    var bannerAd: Banner? = null

    override fun onViewAttachedToWindow(view: View) {
        // Shows the banner when its view is attached; with no banner assigned, only a debug line
        // is logged.
        bannerAd?.show() ?: ChartboostPublicLogger.logD("Banner ad is null on show")
        // Unregistering here means later reattachments of the same view do not call show again.
        view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Do nothing
    }

    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        val adLocation = event.ad.location
        if (error != null) {
            val errorMessage = "Banner ad failed \"$adLocation\" to click with error: $error"
            ChartboostPublicLogger.logD(errorMessage)
            return
        }
        adapterListener.onAdClicked()
        adapterListener.onAdLeftApplication()
    }

    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        val adLocation = event.ad.location
        if (error != null) {
            val errorMessage = "Banner ad failed \"$adLocation\" to load with error: $error"
            ChartboostPublicLogger.logD(errorMessage)
            adapterListener.onAdFailedToLoad(errorFactory.convertCacheError(error))
            return
        }
        ChartboostPublicLogger.logD("Banner ad loaded: $adLocation")

        // The cache event alone is not forwarded: the listener receives the banner held in
        // bannerAd, so a missing one turns a successful cache into a failed load.
        if (bannerAd == null) {
            adapterListener.onAdFailedToLoad(errorFactory.createBannerNullError())
        } else {
            adapterListener.onAdLoaded(bannerAd!!)
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        ChartboostPublicLogger.logD("Banner ad requested to shown $event")
    }

    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        val adLocation = event.ad.location
        if (error != null) {
            ChartboostPublicLogger.logD("Banner ad failed \"$adLocation\" to show with error: $error")
            return
        }
        ChartboostPublicLogger.logD("Banner  ad shown, location: \"$adLocation\"")
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        adapterListener.onAdImpression()
    }
}
