/*
 * Reads keyId from the local preferences and returns a PublicKey when a string is stored there, or
 * null otherwise.
 */
package ru.rustore.sdk.pay.internal.network.publickey.domain

internal class LocalPublicKeyLookup(
    private val useCase: PublicKeyUseCase,
    private val keyId: String
) : () -> PublicKey? {
    override fun invoke(): PublicKey? {
        val value = useCase.repository.localDataSource.preferences.getString(keyId, null)
        return if (value != null) PublicKey(keyId, value) else null
    }
}
