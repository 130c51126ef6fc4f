/*
 * Returns a fresh ChartboostSdk on every call; the companion keeps one shared creator.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class ChartboostSdkCreator : () -> ChartboostSdk {

  override fun invoke(): ChartboostSdk = ChartboostSdk()

  companion object {
    val instance = ChartboostSdkCreator()
  }
}
