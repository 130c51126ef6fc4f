/*
 * Turns a selection DTO into a CouponSelectionModel.Selection through the repository's selection
 * mapper, then saves that model in the repository's cached data source before returning it.
 */
package ru.rustore.sdk.pay.internal.coupon.data.repository

import ru.rustore.sdk.pay.internal.coupon.data.model.CouponSelectionResultDto
import ru.rustore.sdk.pay.internal.coupon.domain.model.CouponSelectionModel
import ru.rustore.sdk.pay.model.Price

internal class CouponSelectionResultMapping(
    val repository: CouponRepository
) : (CouponSelectionResultDto) -> CouponSelectionModel.Selection {
    override fun invoke(selectionResultDto: CouponSelectionResultDto) =
        with(repository.couponSelectionResultMapper) {
            // Coupons pass through couponDtoMapper. The old and new prices are cut to Int for
            // Price, so values above Int.MAX_VALUE wrap. The discount is passed on as the original
            // Long.
            CouponSelectionModel.Selection(
                selectionResultDto.coupons.map { couponDto ->
                    couponDtoMapper.map(couponDto)
                },
                Price(selectionResultDto.oldPrice.toInt()),
                Price(selectionResultDto.newPrice.toInt()),
                selectionResultDto.discount
            )
        }.also {
            // Caching runs only after the model is fully built, and also hands back that same
            // instance.
            repository.cachedDataSource.cache.save(it)
        }
}
