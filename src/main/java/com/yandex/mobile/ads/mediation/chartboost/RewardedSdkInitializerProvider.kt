/*
 * Builds an SdkInitializer around the ChartboostSdk read, by cast, from the loader factory's
 * defaultResolver holder.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class RewardedSdkInitializerProvider(
  private val lazy: RewardedLoaderFactory,
) : () -> SdkInitializer {

  override fun invoke(): SdkInitializer {
    val sdk = lazy.defaultResolver.value as ChartboostSdk
    return SdkInitializer(sdk)
  }
}
