/*
 * Builds a Chartboost interstitial from a location, callback and mediation object, passing them
 * unchanged to the SDK constructor.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.InterstitialCallback

internal class ChartboostInterstitialAdFactory {

    fun createInterstitialAd(
        location: String,
        listener: InterstitialCallback,
        mediation: Mediation
    ): Interstitial {
        return Interstitial(location, listener, mediation)
    }
}
