/*
 * Relays interstitial SDK events to the loader wrapper's listener and to the per-placement entries
 * in its callback pool. Load results go straight to loaderWrappper.listener. Display, click and
 * close events look up the pool by placement ID and call every entry that still resolves and whose
 * own placementId matches. A close removes the placement's list from the pool, so later events for
 * that placement find nothing.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.maticoo.sdk.ad.utils.error.Error

class InterstitialListener(
    private val loaderWrappper: MaticooLoaderWrapper,
) : InterstitialAdListener() {
    override fun onAdLoadFailed(
        placementId: String?,
        error: Error,
    ) {
        loaderWrappper.listener.onInterstitialLoadFailed(
            placementId,
            error.getCode(),
            error.getMessage()
        )
    }

    override fun onAdLoadSuccess(placementId: String?) {
        loaderWrappper.listener.onInterstitialLoaded(placementId)
    }

    override fun onAdDisplayed(placementId: String?) {
        // A placement with no registered list gives null here, and nothing is called.
        val listeners = loaderWrappper.callbackPool.listeners[placementId]
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    listener.listener.onInterstitialShown()
                }
            }
        }
    }

    override fun onAdDisplayFailed(
        placementId: String?,
        error: Error,
    ) {
        // Display failures are read but not forwarded to the listeners
        error.getCode()
        error.getMessage()
    }

    override fun onAdClicked(placementId: String?) {
        val listeners = loaderWrappper.callbackPool.listeners[placementId]
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    listener.listener.onInterstitialClicked()
                    // A single click is reported both as a click and as leaving the application.
                    listener.listener.onInterstitialLeftApplication()
                }
            }
        }
    }

    override fun onAdClosed(placementId: String?) {
        // Because remove fetches and drops the list in one step, its entries get
        // onInterstitialDismissed only on the first close for that placement.
        val listeners = loaderWrappper.callbackPool.listeners.remove(placementId)
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    listener.listener.onInterstitialDismissed()
                }
            }
        }
    }
}
