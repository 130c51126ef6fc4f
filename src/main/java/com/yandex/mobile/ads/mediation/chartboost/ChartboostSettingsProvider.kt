/*
 * Provides a fresh ChartboostSettings on every call, with a single reusable provider held in the
 * companion.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class ChartboostSettingsProvider : () -> ChartboostSettings {

  override fun invoke(): ChartboostSettings {
    return ChartboostSettings()
  }

  companion object {
    val instance = ChartboostSettingsProvider()
  }
}
