/*
 * Receives Unit and records a confirmation-payments exit-timeout event with the stored product
 * type, invoice and purchase ids. It then casts the router to BottomSheetRouter and dismisses the
 * host bottom sheet, doing nothing when no host sheet is set.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.result

import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsProductType
import ru.rustore.sdk.pay.internal.presentation.navigation.router.BottomSheetRouter
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.PurchaseId

internal class ExitTimeoutHandler(
    private val viewModel: PurchaseResultViewModel,
    private val productType: AnalyticsProductType,
    private val invoiceId: InvoiceId,
    private val purchaseId: PurchaseId,
) : (Unit) -> Unit {
    /**
     * The Unit argument carries no data and only fits the (Unit) -> Unit shape.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") Unit: Unit) {
        viewModel.eventTracker.confirmationPaymentsExitTimeout(productType, invoiceId, purchaseId)
        (viewModel.component.bottomSheetRouter as BottomSheetRouter).bottomSheetHolder.hostBottomSheet?.dismissAllowingStateLoss()
    }
}
