/*
 * Callback that, when invoked, reports the stored banner to the owner's listener as loaded.
 */
package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.ads.Banner

internal class BannerLoadedCallback(private val owner: BannerCallbacks, private val banner: Banner) :
  () -> Unit {

  override fun invoke() {
    owner.listener.onAdLoaded(banner)
  }
}
