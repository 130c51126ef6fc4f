/*
 * Builds an SdkInitializer around the ChartboostSdk read, by cast, from the loader factory's
 * lazyVersionChecker holder.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class InterstitialSdkInitializerProvider(
  private val lazy: InterstitialLoaderFactory,
) : () -> SdkInitializer {

  override fun invoke(): SdkInitializer {
    val sdk = lazy.lazyVersionChecker.value as ChartboostSdk
    return SdkInitializer(sdk)
  }
}
