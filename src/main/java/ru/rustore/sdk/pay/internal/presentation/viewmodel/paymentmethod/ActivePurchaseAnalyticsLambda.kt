/*
 * Builds an analytics event for the purchase being paid for. It reads the active purchase kind,
 * then the matching stored purchase, from the view model's service locator. Each call reads the
 * providers again, so the event reflects their state at call time.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod

import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsProductType
import ru.rustore.sdk.pay.internal.presentation.analytics.PurchaseAnalyticsEvent
import ru.rustore.sdk.pay.internal.presentation.analytics.toAnalyticsProductType
import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase

internal class ActivePurchaseAnalyticsLambda(
    private val viewModel: PaymentMethodViewModel,
) : () -> PurchaseAnalyticsEvent {

    override fun invoke(): PurchaseAnalyticsEvent =
        with(viewModel.serviceLocator) {
            when (val activePurchase = activePurchaseProvider.value.getActivePurchase()) {
                // No active purchase throws IllegalStateException, and a matching provider
                // returning null throws IllegalArgumentException. A caller therefore gets either
                // an event or an exception, never null.
                null -> throw IllegalStateException("Wrong active purchase type")
                is ActivePurchase.PackageNameIntent -> applicationPurchaseProvider.value.getApplicationPurchase()?.let {
                    // Applications always report APPLICATION, while products map their own product
                    // type through toAnalyticsProductType.
                    PurchaseAnalyticsEvent(
                        productType = AnalyticsProductType.APPLICATION,
                        invoiceId = it.invoiceId,
                        purchaseId = it.purchaseId,
                    )
                } ?: throw IllegalArgumentException("Required value was null.")
                is ActivePurchase.ProductIntent -> {
                    productPurchaseProvider.value.getProductPurchase()?.let {
                        PurchaseAnalyticsEvent(
                            productType = it.productType.toAnalyticsProductType(),
                            invoiceId = it.invoiceId,
                            purchaseId = it.purchaseId,
                        )
                    } ?: throw IllegalArgumentException("Required value was null.")
                }
            }
        }
}
