/*
 * Returns a new RewardedFactory per call; the companion keeps one shared creator.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class RewardedFactoryCreator : () -> RewardedFactory {

  override fun invoke(): RewardedFactory = RewardedFactory()

  companion object {
    val instance = RewardedFactoryCreator()
  }
}
