/*
 * Two session kinds with the same three fields. Only the subtype tells an authorized session from
 * an anonymous one, and because the interface is sealed, a when over it can be exhaustive.
 */
package ru.rustore.sdk.pay.internal.network.session

internal sealed interface PaymentSession {
    val paymentBaseUrl: String
    val payToken: String
    val sandboxEnabled: Boolean

    data class Authorized(
        override val paymentBaseUrl: String,
        override val payToken: String,
        override val sandboxEnabled: Boolean,
    ) : PaymentSession

    data class Anonymous(
        override val paymentBaseUrl: String,
        override val payToken: String,
        override val sandboxEnabled: Boolean,
    ) : PaymentSession
}
