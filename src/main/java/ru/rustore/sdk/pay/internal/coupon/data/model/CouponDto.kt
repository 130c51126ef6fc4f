/*
 * Raw coupon record with nominal, validity interval, status and segment as plain strings;
 * resolution may be null.
 */
package ru.rustore.sdk.pay.internal.coupon.data.model

internal data class CouponDto(
    val id: String,
    val nominal: Long,
    val shortDescription: String,
    val couponInterval: CouponIntervalDto,
    val status: String,
    val resolution: String?,
    val segment: String
)
