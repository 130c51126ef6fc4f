/*
 * Holds one CouponDataSource, exposed as a public read-only property.
 */
package ru.rustore.sdk.pay.internal.coupon.data.repository

import ru.rustore.sdk.pay.internal.coupon.data.datasource.CouponDataSource

internal class CouponDataSourceHolder(
    val couponDataSource: CouponDataSource
)
