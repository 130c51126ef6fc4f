/*
 * Supplies the captured params map whatever Throwable it receives, so error handling always yields
 * constant parameters.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class FallbackParamsLambda(private val params: Map<String, String>) : (Throwable) -> Map<String, String> {
    override fun invoke(it: Throwable) = params
}
