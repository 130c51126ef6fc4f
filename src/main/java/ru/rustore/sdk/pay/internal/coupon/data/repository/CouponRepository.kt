/*
 * Bundles the coupon network and cached data sources with the selection and cancel-selection
 * mappers. Both mapping classes reach the cache and their mapper through these properties.
 */
package ru.rustore.sdk.pay.internal.coupon.data.repository

import ru.rustore.sdk.pay.internal.coupon.data.datasource.CouponCachedDataSource
import ru.rustore.sdk.pay.internal.coupon.data.datasource.CouponNetworkDataSource
import ru.rustore.sdk.pay.internal.coupon.data.mapper.CouponCancelSelectionResultMapper
import ru.rustore.sdk.pay.internal.coupon.data.mapper.CouponSelectionResultMapper

internal class CouponRepository(
    val networkDataSource: CouponNetworkDataSource,
    val cachedDataSource: CouponCachedDataSource,
    val couponSelectionResultMapper: CouponSelectionResultMapper,
    val couponCancelSelectionResultMapper: CouponCancelSelectionResultMapper
)
