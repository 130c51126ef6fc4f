/*
 * Resolves the Chartboost location, substituting LOCATION_DEFAULT when the identifiers carry a
 * null location.
 */
package com.yandex.mobile.ads.mediation.base

internal class ChartboostLocationProvider {

    fun getLocation(chartboostIdentifiers: ChartboostIdentifiers): String {
        return chartboostIdentifiers.location
            ?: LOCATION_DEFAULT
    }

    companion object {
        const val LOCATION_DEFAULT = "Default"
    }
}
