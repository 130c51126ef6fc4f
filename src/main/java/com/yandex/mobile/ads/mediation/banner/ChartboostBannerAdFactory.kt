/*
 * Builds a Chartboost Banner by passing the context, location, size, callback and mediation info
 * straight to the SDK constructor, with no other work.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback

internal class ChartboostBannerAdFactory {

    fun createBannerAd(
        context: Context,
        location: String,
        size: Banner.BannerSize,
        listener: BannerCallback,
        mediation: Mediation
    ): Banner {
        return Banner(
            context,
            location,
            size,
            listener,
            mediation
        )
    }
}
