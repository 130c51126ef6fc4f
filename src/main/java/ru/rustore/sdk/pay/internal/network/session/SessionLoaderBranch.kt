/*
 * Builds the session request for an already known authorization state. True uses an
 * AuthorizedTokenRequest, and false requests a fresh anonymous token.
 */
package ru.rustore.sdk.pay.internal.network.session

import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedSessionMapper
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedTokenRequest
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.a
import ru.rustore.sdk.reactive.single.s
import ru.rustore.sdk.reactive.single.z

internal class SessionLoaderBranch(
    private val manager: SessionManager
) : (Boolean) -> a<PaymentSession> {
    override fun invoke(isAuthorized: Boolean): a<PaymentSession> =
        if (isAuthorized) {
            val storage = manager.remoteAuthorizedSessionDataSource
            // This is the same chain as getSession's authorized branch, except that the third
            // AuthorizedTokenRequest argument is true here and false there.
            z.a(
                s.a(
                    a.a.a(AuthorizedTokenRequest(storage.tokenSource, storage.context, true)),
                    AuthorizedSessionMapper(storage.sessionConverter)
                ),
                Dispatchers.a.c()
            )
        } else {
            // Unlike getSession, this branch does not check the cached anonymous session, and the
            // result is not saved as the active session.
            SessionManager.requestAnonymousToken(manager)
        }
}
