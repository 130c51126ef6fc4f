/*
 * Turns an error from the payment method flow into a failure result for the active purchase kind
 * and shows it through the payment method router. It tolerates a missing stored purchase, because
 * every identifier is copied with safe calls. A null purchase therefore yields a failure result
 * whose fields are null apart from the exception.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod

import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase
import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult

internal class PurchaseErrorHandler(
    private val activePurchase: ActivePurchase?,
    private val viewModel: PaymentMethodViewModel,
) : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        with(viewModel.serviceLocator) {
            // When the active purchase is null, neither branch runs and no result is shown.
            if (activePurchase is ActivePurchase.PackageNameIntent) {
                val purchase = applicationPurchaseProvider.value.getApplicationPurchase()

                val purchaseResult = PurchaseResult.PurchaseResultApplication.ApplicationFailure(
                    purchaseId = purchase?.purchaseId,
                    invoiceId = purchase?.invoiceId,
                    purchaseType = purchase?.purchaseType,
                    throwable = exception,
                )
                viewModel.paymentMethodRouter().navigator.showResult(purchaseResult)
            } else if (activePurchase is ActivePurchase.ProductIntent) {
                val purchase = productPurchaseProvider.value.getProductPurchase()

                // quantity is null if either the purchase or its purchaseInfo is null.
                val purchaseResult = PurchaseResult.PurchaseResultProduct.ProductFailure(
                    orderId = purchase?.orderId,
                    purchaseId = purchase?.purchaseId,
                    productId = purchase?.productId,
                    invoiceId = purchase?.invoiceId,
                    quantity = purchase?.purchaseInfo?.quantity,
                    purchaseType = purchase?.purchaseType,
                    sandbox = purchase?.sandbox,
                    productType = purchase?.productType,
                    throwable = exception,
                )
                viewModel.paymentMethodRouter().navigator.showResult(purchaseResult)
            }
        }
    }
}
