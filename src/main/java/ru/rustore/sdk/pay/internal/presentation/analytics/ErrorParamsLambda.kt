/*
 * Returns the same captured params map for any Throwable, without looking at the error.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class ErrorParamsLambda(private val params: Map<String, String>) : (Throwable) -> Map<String, String> {
    override fun invoke(it: Throwable) = params
}
