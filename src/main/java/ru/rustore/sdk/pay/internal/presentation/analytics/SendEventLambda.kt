/*
 * Sends an event whose name is fixed at construction, with whatever params it is called with,
 * through the AnalyticsTracker3's analyticsSender.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class SendEventLambda(private val analytics: AnalyticsTracker3, private val eventName: String) :
    (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        analytics.analyticsSender.send(eventName, params)
    }
}
