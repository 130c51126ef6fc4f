/*
 * Forwards Maticoo load results to the rewarded mediation listener, but only for the placement id
 * this instance was created with.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

internal class MaticooRewardedLoadListener(
    private val placementId: String,
    private val listener: MediatedRewardedAdapterListener
) : MaticooLoadListener {

    override fun onLoadFailed(id: String, error: MediatedAdRequestError) {
        // Results for any other placement id are dropped silently, so listeners for different
        // placements can share one key.
        if (placementId == id) {
            listener.onRewardedAdFailedToLoad(error)
        }
    }

    override fun onLoaded(id: String) {
        if (placementId == id) {
            listener.onRewardedAdLoaded()
        }
    }
}
