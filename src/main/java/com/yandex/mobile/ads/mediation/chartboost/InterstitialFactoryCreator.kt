/*
 * Builds a new InterstitialFactory on every call; the companion holds one shared creator.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class InterstitialFactoryCreator : () -> InterstitialFactory {

  override fun invoke(): InterstitialFactory = InterstitialFactory()

  companion object {
    val instance = InterstitialFactoryCreator()
  }
}
