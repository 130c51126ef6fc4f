/*
 * Produces the payment session for the current app. getSession passes the package name to
 * userProfileProvider and derives an authorized flag through IsAuthorizedMapper and
 * NotAuthorizedFallback. It then builds an authorized token session, or reuses or requests an
 * anonymous one, and records the result as the active session. requestAnonymousToken posts the
 * anonymous token request, runs the reply through its mappers into PaymentSession.Anonymous, and
 * caches it. The active session and the cached session are each written while holding their data
 * source's own monitor.
 */
package ru.rustore.sdk.pay.internal.network.session

import org.json.JSONObject
import ru.rustore.sdk.pay.internal.network.connection.ExecuteRequest
import ru.rustore.sdk.pay.internal.network.connection.ParseResponse
import ru.rustore.sdk.pay.internal.network.connection.RequestType
import ru.rustore.sdk.pay.internal.network.session.anonymous.AnonymousSessionMapper
import ru.rustore.sdk.pay.internal.network.session.anonymous.AnonymousSessionProvider
import ru.rustore.sdk.pay.internal.network.session.anonymous.AnonymousSessionProvider2
import ru.rustore.sdk.pay.internal.network.session.anonymous.AnonymousTokenResponseMapper
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedSessionMapper
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedSessionProvider
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedSessionStorage
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedTokenRequest
import ru.rustore.sdk.pay.internal.network.session.authorized.IsAuthorizedMapper
import ru.rustore.sdk.pay.internal.network.session.authorized.NotAuthorizedFallback
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.single.a
import ru.rustore.sdk.reactive.single.n
import ru.rustore.sdk.reactive.single.s
import ru.rustore.sdk.reactive.single.w
import ru.rustore.sdk.reactive.single.z

internal class SessionManager(
    val remoteAuthorizedSessionDataSource: AuthorizedSessionStorage,
    val remoteAnonymousSessionDataSource: AnonymousSessionProvider2,
    val remoteUserProfileDataSource: AuthorizedSessionProvider,
    val activeSessionDataSource: SessionProvider,
    val cachedAnonymousSessionDataSource: AnonymousSessionProvider,
) {
    /**
     * This private monitor is held only for getSession's body. Writes to the session data sources
     * lock those objects instead.
     */
    private val lock = Any()

    fun getSession(): a<PaymentSession> =
        synchronized(lock) {
            val userProfileProvider = remoteUserProfileDataSource.userProfileProvider
            val packageName = remoteUserProfileDataSource.context.packageName
            s.a(
                n.a(
                    w.a(s.a(userProfileProvider.b(packageName), IsAuthorizedMapper), NotAuthorizedFallback)
                ) { isAuthorized: Boolean ->
                    if (isAuthorized) {
                        val storage = remoteAuthorizedSessionDataSource
                        z.a(
                            s.a(
                                a.a.a(AuthorizedTokenRequest(storage.tokenSource, storage.context, false)),
                                AuthorizedSessionMapper(storage.sessionConverter)
                            ),
                            Dispatchers.a.c()
                        )
                    } else {
                        // A cached anonymous session is reused, otherwise a new token is requested.
                        n.a(a.a.b { cachedAnonymousSessionDataSource.session }) { anonymous ->
                            if (anonymous != null) {
                                // The cached session is reused as is, with no analytics event and
                                // no network request.
                                a.a.b { anonymous }
                            } else {
                                // requestAnonymousToken writes its result into
                                // cachedAnonymousSessionDataSource.session, the same property that
                                // is read just above.
                                requestAnonymousToken(this)
                            }
                        }
                    }
                },
                ::trySaveActiveSession
            )
        }

    /**
     * Applied as the outermost step of getSession, after either branch. It returns its input
     * unchanged.
     */
    private fun trySaveActiveSession(session: PaymentSession): PaymentSession {
        // This is the same monitor that ActiveSessionSaver locks, so the two writes do not
        // interleave.
        synchronized(activeSessionDataSource) {
            activeSessionDataSource.session = session
        }
        return session
    }

    companion object {
        /**
         * JvmStatic exposes this method as a static method to Java callers.
         */
        @JvmStatic
        fun requestAnonymousToken(manager: SessionManager): a<PaymentSession.Anonymous> {
            val remoteSource = manager.remoteAnonymousSessionDataSource
            val tokenDataSource = remoteSource.tokenDataSource
            // These calls run directly in the method body, so every call sends the event.
            tokenDataSource.analytics.sendEvent("anonymous_payment_token_request")
            val sessionId = tokenDataSource.analytics.getSessionId("anonymous_payment_token_request")
            // The JSON body holds packageName and signature. Every backslash is then removed from
            // the serialized text, including any produced by escaping inside those values.
            val body = JSONObject(
                mapOf(
                    "packageName" to tokenDataSource.context.packageName,
                    "signature" to tokenDataSource.signatureProvider.getSignature(),
                ),
            ).toString().replace("\\", "")
            // The ct-session-id header carries the analytics session id read above for the same
            // event name.
            val headers = mapOf("ct-session-id" to sessionId)
            val type = RequestType.Post("v1/monetization/api/token/anonymous", headers, body)
            val networkClient = tokenDataSource.networkClient
            // Nesting order, innermost first: ExecuteRequest, ParseResponse, z.a with
            // Dispatchers.a.c(), AnonymousTokenResponseMapper, AnonymousSessionMapper, then the
            // lambda that caches the result.
            return s.a(
                s.a(
                    s.a(
                        z.a(
                            s.a(
                                a.a.b(ExecuteRequest(networkClient, "https://api.rustore.ru/", type)),
                                ParseResponse(networkClient)
                            ),
                            Dispatchers.a.c()
                        ),
                        AnonymousTokenResponseMapper(tokenDataSource)
                    ),
                    AnonymousSessionMapper(remoteSource)
                )
            ) { anonymous: PaymentSession.Anonymous ->
                val cachedSessionDataSource = manager.cachedAnonymousSessionDataSource
                // This is the same object that getSession reads the cached anonymous session from.
                synchronized(cachedSessionDataSource) {
                    cachedSessionDataSource.session = anonymous
                }
                // Returned unchanged so the caller gets the cached instance.
                anonymous
            }
        }
    }
}
