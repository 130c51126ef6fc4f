/*
 * When invoked, tells the receiver's listener that the rewarded ad loaded.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class RewardedLoadedReference(private val receiver: RewardedCallbacks) : () -> Unit {

  override fun invoke() {
    receiver.listener.onRewardedAdLoaded()
  }
}
