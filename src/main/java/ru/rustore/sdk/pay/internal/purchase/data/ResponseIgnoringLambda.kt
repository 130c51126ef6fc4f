/*
 * Singleton (ApiResponse) -> Unit function; each invocation returns Unit and leaves the response
 * untouched.
 */
package ru.rustore.sdk.pay.internal.purchase.data

import ru.rustore.sdk.pay.internal.network.ApiResponse

/**
 * Игнорирует переданный ответ.
 */
internal object ResponseIgnoringLambda : (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) = Unit
}
