/*
 * Builds the analytics type and invoice id for the coupon sheet from whichever purchase the view
 * model marks as active. It reads the matching purchase dependency, and requireNotNull throws if
 * that purchase is missing.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.coupon

import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsMapper
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsParams
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsProductType
import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase

internal class AnalyticsParamsProvider(private val viewModel: CouponViewModel) :
    () -> AnalyticsParams {
    override fun invoke(): AnalyticsParams {
        // Both branches first produce a Pair of type and invoiceId, which the trailing let turns
        // into AnalyticsParams.
        return when (val activePurchase = viewModel.dependencies.activePurchase.value.activePurchase) {
            // type and invoiceId
            is ActivePurchase.Application -> Pair(
                AnalyticsProductType.APPLICATION,
                requireNotNull(viewModel.dependencies.applicationPurchase.value.purchase).invoiceId
            )

            is ActivePurchase.Product -> {
                val productPurchase = requireNotNull(viewModel.dependencies.productPurchase.value.purchase)
                Pair(
                    AnalyticsMapper.toAnalyticsProductType(
                        productPurchase.productType
                    ),
                    productPurchase.invoiceId
                )
            }

            // With no active purchase there is nothing to report, so the call throws instead of
            // returning default params.
            null -> throw IllegalStateException("Wrong active purchase type")
        }.let {
            AnalyticsParams(
                type = it.first,
                invoiceId = it.second
            )
        }
    }
}
