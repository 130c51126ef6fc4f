/*
 * Builds a new BannerLoaderHelper on every call; the companion holds one shared factory.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class BannerLoaderHelperFactory : () -> BannerLoaderHelper {

  override fun invoke(): BannerLoaderHelper = BannerLoaderHelper()

  companion object {
    val instance = BannerLoaderHelperFactory()
  }
}
