/*
 * Pairs the app id and slot id that the adapter needs to initialize the SDK and request a banner.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal data class DigitalTurbineIdentifiers(
    val appId: String,
    val slotId: String,
)
