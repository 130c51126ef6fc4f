/*
 * Coupon validity start and end dates, kept as unparsed strings.
 */
package ru.rustore.sdk.pay.internal.coupon.data.model

internal data class CouponIntervalDto(
    val startDate: String,
    val endDate: String
)
