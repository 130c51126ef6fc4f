/*
 * Handles a successful product purchase. It first sends a result analytics event tagged with the
 * product type, invoice id, purchase id and a purchase type code. It then stores the purchase type
 * with the product purchase updater, resets the saved payment type and opens the redirect URL.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.creation

import ru.rustore.sdk.pay.internal.payment.domain.PurchaseResult
import ru.rustore.sdk.pay.internal.payment.type.domain.PaymentType
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsMapper
import ru.rustore.sdk.pay.internal.presentation.analytics.putIdentifier
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType

internal class ProductPurchaseSuccessHandler(
    private val viewModel: PurchaseViewModel,
    private val productType: ProductType,
    private val invoiceId: InvoiceId,
    private val purchaseId: PurchaseId
) : (PurchaseResult) -> Unit {

    override fun invoke(purchaseWithNewCard: PurchaseResult) {
        val analytics = viewModel.analyticsTracker
        val purchaseType = purchaseWithNewCard.purchaseType
        val paymentType = AnalyticsMapper.toAnalyticsProductType(productType)
        analytics.trackEvent(
            name = "paySheet.purchaseProduct.result",
            params = analytics.commonParams().toMutableMap().apply {
                putIdentifier("rustore_payment", paymentType.value, invoiceId, "invoiceId")
                put("purchaseId", purchaseId.value)
                put(
                    "purchase_type_result",
                    when (purchaseType) {
                        PurchaseType.ONE_STEP -> "1"
                        PurchaseType.TWO_STEP -> "2"
                        PurchaseType.UNDEFINED -> "0"
                    }
                )
            }.toMap()
        )
        // This handler updates the product purchase updater, whereas the new card handler updates
        // the application one.
        viewModel.dependencies.productPurchaseUpdater.value
            .updatePurchaseType(purchaseWithNewCard.purchaseType)
        viewModel.dependencies.savePaymentTypeUseCase.value
            .savePaymentType(PaymentType.NoPaymentType)
        viewModel.router.navigator.openUrl(purchaseWithNewCard.redirectUrl)
    }
}
