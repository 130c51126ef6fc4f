/*
 * Holds the app id, app signature and an optional location as one value.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal data class ChartboostIdentifiers(
  val appId: String,
  val appSignature: String,
  val location: String?,
)
