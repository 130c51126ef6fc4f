/*
 * Only holds a SessionManager as a public property, with no methods.
 */
package ru.rustore.sdk.pay.internal.purchase.domain

import ru.rustore.sdk.pay.internal.network.session.SessionManager

internal class SessionPurchaseUseCase(
    val sessionManager: SessionManager,
)
