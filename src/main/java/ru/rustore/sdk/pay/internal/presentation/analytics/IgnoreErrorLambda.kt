/*
 * Accepts any Throwable and returns Unit with no side effect.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal class IgnoreErrorLambda(params: Map<String, String>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
