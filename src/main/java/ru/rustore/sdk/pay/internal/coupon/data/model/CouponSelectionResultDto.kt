/*
 * Result of selecting coupons: coupon list with old price, new price and discount as Long.
 */
package ru.rustore.sdk.pay.internal.coupon.data.model

internal data class CouponSelectionResultDto(
    val coupons: List<CouponDto>,
    val oldPrice: Long,
    val newPrice: Long,
    val discount: Long
)
