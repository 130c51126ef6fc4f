/*
 * Result of cancelling a coupon selection: coupon list plus original price.
 */
package ru.rustore.sdk.pay.internal.coupon.data.model

internal data class CouponCancelSelectionResultDto(
    val coupons: List<CouponDto>,
    val originalPrice: Long
)
