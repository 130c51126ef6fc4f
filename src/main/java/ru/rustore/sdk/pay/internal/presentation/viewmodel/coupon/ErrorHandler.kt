/*
 * Handles a failed coupon request. It first reports the error to analytics with the current
 * product type and invoice id. It then sets the coupon state and sends a one-off event, both
 * chosen by the kind of error.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.coupon

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ru.rustore.sdk.pay.model.PurchaseId

internal class ErrorHandler(
    private val viewModel: CouponViewModel,
    private val couponId: CouponId,
    private val purchaseId: PurchaseId,
    private val coupons: ArrayList<Child>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val tracker = viewModel.dependencies.analyticsTracker.value
        val params = viewModel.analyticsParams.value
        val message = e.message
        tracker.trackError(
            "paySheetCouponSheet.error",
            eventParams = buildMap {
                putAll(tracker.baseParams)
                put("rustore_payment", params.type.value)
                put("invoiceId", params.invoiceId.value)
                // A null message is sent as an empty string, so every value in the map is
                // non-null.
                put("error_message", message.orEmpty())
            }
        )

        // Unknown host, refused connection and timeout count as offline and keep the failed
        // couponId. Any other error returns the sheet to plain Content with the same coupons.
        when (e) {
            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException -> {
                viewModel.couponState.update(CouponState.ConnectionError(couponId, purchaseId, coupons))
                viewModel.events.send(CouponEvent.Offline)
            }

            else -> {
                viewModel.couponState.update(CouponState.Content(coupons, purchaseId))
                viewModel.events.send(CouponEvent.Unknown)
            }
        }
    }
}
