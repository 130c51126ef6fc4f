/*
 * Holds the email for the receipt-success screen as observable state. On creation it sends an
 * analytics hit for the current product purchase and schedules DismissSheetAction to close the
 * bottom sheet. All dependencies come from PayDiContainer, so construction throws
 * RuStorePaymentException.RuStorePayClientNotCreated when that container has no instance. The
 * scheduled dismissal is kept in delayedDismissal and released in onCleared.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt.success

import androidx.lifecycle.ViewModel
import ru.rustore.sdk.pay.internal.di.BaseDiContainer
import ru.rustore.sdk.pay.internal.di.PayDiContainer
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsDependencies
import ru.rustore.sdk.pay.internal.presentation.analytics.toAnalyticsPaymentType
import ru.rustore.sdk.pay.internal.presentation.navigation.router.Router
import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductPurchaseSource
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.core.h
import ru.rustore.sdk.reactive.single.a
import ru.rustore.sdk.reactive.single.b
import ru.rustore.sdk.reactive.subject.f

internal class ReceiptSuccessViewModel(
    email: String
) : ViewModel() {

    /**
     * Declared first because the three fields below read from it, and Kotlin initializes
     * properties in declaration order.
     */
    private val serviceLocator: BaseDiContainer =
        PayDiContainer.instance
            ?: throw RuStorePaymentException.RuStorePayClientNotCreated("To get an instance of the RuStorePayClient, you must first initialize it")

    private val productPurchaseSource: ProductPurchaseSource =
        serviceLocator.productPurchaseSource.value

    /**
     * Public because DismissSheetAction reaches the bottom sheet through router.host.
     */
    val router: Router =
        serviceLocator.router.value

    private val analyticsDependencies: AnalyticsDependencies =
        serviceLocator.analyticsDependencies.value

    /**
     * Starts with the constructor email and never changes in this class.
     */
    val state: f<SuccessReceiptSendingState> = ru.rustore.sdk.reactive.subject.b(
        ru.rustore.sdk.reactive.subject.a(
            SuccessReceiptSendingState(
                emailValue = email
            )
        )
    )

    /**
     * Assigned once in init; it stays nullable only because of its declared type.
     */
    private val delayedDismissal: h?

    init {
        // May be null, and then every analytics argument becomes null through safe calls instead
        // of failing.
        val productPurchase = productPurchaseSource.getProductPurchase()
        analyticsDependencies.hit(
            productPurchase?.productType?.toAnalyticsPaymentType(),
            productPurchase?.invoiceId,
            productPurchase?.purchaseId
        )
        // Closes the bottom sheet three seconds after the screen is created.
        delayedDismissal = a.b(
            NoOpAction
        )
            .b(3000L)
            .a(Dispatchers.c())
            .a(Dispatchers.e())
            .b(onSuccess = DismissSheetAction(this@ReceiptSuccessViewModel))

    }

    public override fun onCleared() {
        // Releases the scheduled dismissal created in init before the base class clears.
        delayedDismissal?.dispose()
        super.onCleared()
    }

}
