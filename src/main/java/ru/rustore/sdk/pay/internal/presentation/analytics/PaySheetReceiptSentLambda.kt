/*
 * Sends the PaySheetGetReceiptSended analytics event, with the caller's params, through the
 * tracker's analytics sender.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class PaySheetReceiptSentLambda(private val tracker: AnalyticsDependencies2) : (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        tracker.analyticsSender.send("PaySheetGetReceiptSended", params)
    }
}
