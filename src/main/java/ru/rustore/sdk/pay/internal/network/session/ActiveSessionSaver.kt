/*
 * Records a session as the active one while holding the data source's own monitor. It returns the
 * session unchanged so it can sit inside a call chain.
 */
package ru.rustore.sdk.pay.internal.network.session

internal class ActiveSessionSaver(
    private val manager: SessionManager
) : (PaymentSession) -> PaymentSession {
    override fun invoke(session: PaymentSession): PaymentSession {
        val activeSessionDataSource = manager.activeSessionDataSource
        synchronized(activeSessionDataSource) {
            activeSessionDataSource.session = session
        }
        return session
    }
}
