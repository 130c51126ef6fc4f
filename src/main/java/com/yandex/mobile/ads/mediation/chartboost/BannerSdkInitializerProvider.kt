/*
 * Builds an SdkInitializer around the ChartboostSdk read, by cast, from the adapter factory's lazy
 * holder.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class BannerSdkInitializerProvider(
  private val lazy: BannerAdapterFactory,
) : () -> SdkInitializer {

  override fun invoke(): SdkInitializer {
    val sdk = lazy.lazySdkHolder.value as ChartboostSdk
    return SdkInitializer(sdk)
  }
}
