/*
 * Each call sends the event name bound at construction, with the caller's params, through the
 * PaymentTracker's analyticsSender.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class SendEventWithSenderLambda(private val tracker: PaymentTracker, private val eventName: String) : (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        tracker.analyticsSender.send(eventName, params)
    }
}
