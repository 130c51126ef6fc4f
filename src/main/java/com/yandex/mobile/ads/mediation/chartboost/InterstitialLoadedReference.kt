/*
 * When invoked, tells the receiver's listener that the interstitial has loaded.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class InterstitialLoadedReference(private val receiver: InterstitialCallbacks) : () -> Unit {

  override fun invoke() {
    receiver.listener.onInterstitialLoaded()
  }
}
