/*
 * Pricing for one coupon, identified by id: old price, new price and discount.
 */
package ru.rustore.sdk.pay.internal.coupon.data.model

internal data class SelectedCouponInfoDto(
    val couponId: String,
    val oldPrice: Long,
    val newPrice: Long,
    val discount: Long
)
