/*
 * Holds the app credentials for starting Chartboost plus an ad location that may be null.
 */
package com.yandex.mobile.ads.mediation.base

internal data class ChartboostIdentifiers(
    val appId: String,
    val appSignature: String,
    val location: String?,
)
