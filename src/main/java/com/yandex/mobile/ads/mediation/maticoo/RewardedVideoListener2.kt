/*
 * Relays rewarded-video SDK events to the native loader's listener and callback pool. Load
 * outcomes go to loaderWrappper.listener with the placement ID. Reward, start, click and close
 * events look up the pool's list for that placement and call each entry that still resolves and
 * whose placementId matches. A close removes the list, so any later events for that placement
 * reach no one.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.ad.video.RewardedVideoListener

class RewardedVideoListener2(
    private val loaderWrappper: MaticooNativeLoader,
) : RewardedVideoListener() {
    override fun onRewardedVideoAdLoadFailed(
        placementId: String?,
        error: Error,
    ) {
        // The SDK error's code and message are passed on unchanged.
        loaderWrappper.listener.onRewardedLoadFailed(
            placementId,
            error.getCode(),
            error.getMessage()
        )
    }

    override fun onRewardedVideoAdLoadSuccess(placementId: String?) {
        loaderWrappper.listener.onRewardedLoaded(placementId)
    }

    override fun onRewardedVideoAdRewarded(placementId: String?) {
        val listeners = loaderWrappper.callbackPool.listeners[placementId]
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    // The reward is reported with a null argument, so no reward details reach the
                    // listener.
                    listener.listener.onRewarded(null)
                }
            }
        }
    }

    override fun onRewardedVideoAdStarted(placementId: String?) {
        val listeners = loaderWrappper.callbackPool.listeners[placementId]
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    // The SDK's start event is what counts as the ad being shown.
                    listener.listener.onRewardedAdShown()
                }
            }
        }
    }

    override fun onRewardedVideoAdShowFailed(
        placementId: String?,
        error: Error,
    ) {
        // Show failures are read but not forwarded to the listeners
        error.getCode()
        error.getMessage()
    }

    override fun onRewardedVideoAdClosed(placementId: String?) {
        // Removing the list here makes onRewardedAdDismissed fire at most once per registered
        // list.
        val listeners = loaderWrappper.callbackPool.listeners.remove(placementId)
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    listener.listener.onRewardedAdDismissed()
                }
            }
        }
    }

    override fun onRewardedVideoAdClicked(placementId: String?) {
        val listeners = loaderWrappper.callbackPool.listeners[placementId]
        if (listeners != null) {
            for (item in listeners) {
                val listener = item.get()
                if (listener != null && listener.placementId == placementId) {
                    listener.listener.onRewardedAdClicked()
                    // Each click is also reported as leaving the application, as the interstitial
                    // handler does.
                    listener.listener.onRewardedAdLeftApplication()
                }
            }
        }
    }
}
