/*
 * Turns a cancel-selection DTO into a CouponSelectionModel.CancelSelection through the
 * repository's cancel mapper, then saves that model in the repository's cached data source before
 * returning it.
 */
package ru.rustore.sdk.pay.internal.coupon.data.repository

import ru.rustore.sdk.pay.internal.coupon.data.model.CouponCancelSelectionResultDto
import ru.rustore.sdk.pay.internal.coupon.domain.model.CouponSelectionModel
import ru.rustore.sdk.pay.model.Price

internal class CouponCancelSelectionResultMapping(
    val repository: CouponRepository
) : (CouponCancelSelectionResultDto) -> CouponSelectionModel.CancelSelection {
    override fun invoke(cancelSelectionResultDto: CouponCancelSelectionResultDto) =
        with(repository.couponCancelSelectionResultMapper) {
            // Each CouponDto passes through couponDtoMapper, a member of the mapper in scope;
            // toInt keeps only the low 32 bits, so an originalPrice above Int.MAX_VALUE wraps.
            CouponSelectionModel.CancelSelection(
                cancelSelectionResultDto.coupons.map { couponDto ->
                    couponDtoMapper.map(couponDto)
                },
                Price(cancelSelectionResultDto.originalPrice.toInt())
            )
        }.also {
            // also returns the model it received, so callers get exactly what was cached.
            repository.cachedDataSource.cache.save(it)
        }
}
