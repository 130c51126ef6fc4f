/*
 * Immutable payment screen state: the async payment status, the invoice if any, display and
 * sandbox flags, and an optional message shown while loading.
 */
package com.obvator.paylib.paylibnative.ui.screens.payment

import com.obvator.paylib.paylibdomain.api.entity.AsyncState
import com.obvator.paylib.paylibnative.ui.screens.invoice.viewobjects.InvoiceViewObject

internal data class PaymentViewState(
    val paymentState: AsyncState,
    val invoice: InvoiceViewObject?,
    val showCards: Boolean,
    val needToLoadBrandInfo: Boolean,
    val isSandbox: Boolean,
    val loadingUserMessage: String?,
)
