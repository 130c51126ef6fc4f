/*
 * Groups what the web payment screen renders: its payment state, an optional action link and a
 * sandbox flag.
 */
package com.obvator.paylib.paylibnative.ui.screens.webpayment

internal data class WebPaymentViewState(
    val webPaymentState: WebPaymentState,
    val actionLink: String?,
    val isSandbox: Boolean,
)
