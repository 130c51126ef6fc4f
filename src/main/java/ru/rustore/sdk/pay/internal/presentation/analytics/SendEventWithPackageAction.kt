/*
 * Builds a no-argument action that sends an analytics event when run. It takes the Context from
 * the AnalyticsSender and passes that Context, its packageName, the event name and the captured
 * params to the sender's analyticsEventProvider.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class SendEventWithPackageAction(private val analyticsSender: AnalyticsSender, private val eventName: String, private val params: Map<String, String>) : () -> Unit {
    override fun invoke() {
        // The context is read each time the action is invoked, not when it is constructed.
        val context = analyticsSender.context
        val packageName = context.packageName
        analyticsSender.analyticsEventProvider.a(context, packageName, eventName, params)
    }
}
