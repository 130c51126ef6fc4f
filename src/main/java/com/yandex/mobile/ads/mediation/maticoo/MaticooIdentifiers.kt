package com.yandex.mobile.ads.mediation.maticoo

/**
 * Value object holding Maticoo app/placement identifiers.
 */
data class MaticooIdentifiers(
    val appKey: String,
    val placementId: String,
)
