/*
 * Holds the purchase being paid for outside the normal flow and turns it into a failure result
 * when payment fails. On construction it reads the global dependency container. It then uses the
 * kind of active purchase to pick either the application purchase or the product purchase as its
 * starting state, and fails fast if any of these is missing. That state sits in a value subject
 * exposed as stateFlow. buildFailureResult reads the subject's current value, so each failure
 * result describes the purchase held at that moment.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment

import androidx.lifecycle.ViewModel
import ru.rustore.sdk.pay.internal.di.PayDiContainer
import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase
import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.reactive.core.Disposable
import ru.rustore.sdk.reactive.subject.ValueSubject
import ru.rustore.sdk.reactive.subject.asSubject

internal class ExternalPaymentViewModel(
    private val purchaseId: PurchaseId,
) : ViewModel() {

    /**
     * Construction throws if the pay client has not been created yet, because every later step
     * reads its providers from this container.
     */
    internal val serviceLocator = PayDiContainer.instance
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

    /**
     * Evaluated during construction, after serviceLocator. requireNotNull throws
     * IllegalArgumentException when the matching provider returns no purchase, so the state never
     * starts as an empty source.
     */
    private val initialState: PurchaseSource = when (val activePurchase = serviceLocator.activePurchaseProvider.value.getActivePurchase()) {
        is ActivePurchase.PackageNameIntent -> PurchaseSource.ApplicationSource(
            requireNotNull(serviceLocator.applicationPurchaseProvider.value.getApplicationPurchase())
        )
        is ActivePurchase.ProductIntent -> PurchaseSource.ProductSource(
            requireNotNull(serviceLocator.productPurchaseProvider.value.getProductPurchase())
        )
        null -> throw RuStorePaymentException.RuStorePayInvalidActivePurchase()
    }

    private val stateSubject = ValueSubject(initialState)
    val stateFlow = stateSubject.asSubject()

    private var disposable: Disposable? = null

    /**
     * Copies the identifiers of the current source into the failure type that matches it. e may be
     * null and is passed through unchanged. For a product, quantity is taken from purchaseInfo.
     */
    fun buildFailureResult(e: Throwable?): PurchaseResult {
        return when (val purchase = stateSubject.value) {
            is PurchaseSource.ApplicationSource -> {
                purchase.purchase.let {
                    PurchaseResult.PurchaseResultApplication.ApplicationFailure(
                        purchaseId = it.purchaseId,
                        invoiceId = it.invoiceId,
                        purchaseType = it.purchaseType,
                        throwable = e,
                    )
                }
            }
            is PurchaseSource.ProductSource -> {
                purchase.purchase.let {
                    PurchaseResult.PurchaseResultProduct.ProductFailure(
                        orderId = it.orderId,
                        purchaseId = it.purchaseId,
                        productId = it.productId,
                        invoiceId = it.invoiceId,
                        quantity = it.purchaseInfo.quantity,
                        purchaseType = it.purchaseType,
                        sandbox = it.sandbox,
                        productType = it.productType,
                        throwable = e,
                    )
                }
            }
        }
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
