/*
 * Handles a failed receipt send. It builds an analytics payload from the view model's purchase,
 * its purchaseId and the error. It passes that payload, the receipt repository call with
 * UserDataSource.receiptEmailMapper and ReceiptPayloadMapper, and the event name
 * PaySheetGetReceiptSendError into one call chain. Last, it switches the screen state to Error
 * with the email being sent.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt

import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsMapper
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsSender
import ru.rustore.sdk.pay.internal.presentation.analytics.ReceiptPayloadMapper
import ru.rustore.sdk.pay.internal.presentation.analytics.SendEventLambda
import ru.rustore.sdk.pay.internal.user.data.UserDataSource
import ru.rustore.sdk.pay.model.AppUserEmail
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.s
import ru.rustore.sdk.reactive.single.w
import ru.rustore.sdk.reactive.single.x
import ru.rustore.sdk.reactive.single.z

internal class SendReceiptErrorHandler(
    private val viewModel: ReceiptViewModel,
    private val email: AppUserEmail,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The holder may hold no purchase; then productType and invoiceId are null and their keys
        // are left out.
        val purchase = viewModel.purchaseHolder.get()
        val analytics = viewModel.analytics
        val productType = purchase?.productType?.let(AnalyticsMapper::productType)
        val invoiceId = purchase?.invoiceId
        val purchaseId = viewModel.purchaseId
        val errorType = AnalyticsMapper.errorType(e)
        val errorMessage = e.message
        // Later puts overwrite earlier ones, so error_type, purchaseId and the other fixed keys
        // replace any same-named key from analytics.properties().
        val payload = mutableMapOf<String, String>()
            .apply {
                putAll(analytics.properties())
                put("error_type", errorType)
                if (productType != null) put("rustore_payment", productType.value)
                invoiceId?.value?.let { put("invoiceId", it) }
                put("purchaseId", purchaseId.value)
                // A null message becomes an empty string, so error_message is always in the
                // payload.
                put("error_message", errorMessage.orEmpty())
            }
            .toMap()
        // The error callback is left at its default (mask 1).
        x.b(
            w.a(
                z.a(
                    s.a(
                        s.a(analytics.api.repository.receipt(), UserDataSource.receiptEmailMapper),
                        ReceiptPayloadMapper(payload),
                    ),
                    Dispatchers.a.c(),
                ),
                AnalyticsSender(payload),
            ),
            null,
            SendEventLambda(analytics, "PaySheetGetReceiptSendError"),
            1,
            null,
        )
        // Error takes the email this handler was built with, not a value read back from the view
        // model.
        viewModel.state.value = ReceiptState.Error(
            email = email,
        )
    }
}
