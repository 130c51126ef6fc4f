/*
 * Resolves the public key with id keyId. A key that is passed in is returned unchanged. Otherwise
 * the key list is built from the repository's remote data source and the entry with a matching id
 * is picked.
 */
package ru.rustore.sdk.pay.internal.network.publickey.domain

import ru.rustore.sdk.pay.internal.network.publickey.data.PublicKeySessionMapper
import ru.rustore.sdk.pay.internal.network.publickey.data.PublicKeysCacheWriter
import ru.rustore.sdk.pay.internal.network.publickey.data.PublicKeysRequest
import ru.rustore.sdk.pay.internal.network.publickey.data.PublicKeysResponseMapper
import ru.rustore.sdk.reactive.single.a
import ru.rustore.sdk.reactive.single.n
import ru.rustore.sdk.reactive.single.s

internal class FetchPublicKey(
    private val useCase: PublicKeyUseCase,
    private val keyId: String
) : (PublicKey?) -> a<PublicKey> {
    override fun invoke(key: PublicKey?): a<PublicKey> =
        if (key != null) {
            // A non-null key skips the session, the network chain and the repository lock.
            a.a.b { key }
        } else {
            val repository = useCase.repository
            // Remote keys are requested while holding the repository lock.
            val remoteKeys: a<List<PublicKey>> = synchronized(repository) {
                val remoteDataSource = repository.remoteDataSource
                val api = remoteDataSource.api
                // The session from SessionManager.getSession is nested through
                // PublicKeySessionMapper, PublicKeysRequest, PublicKeysResponseMapper and,
                // outermost, PublicKeysCacheWriter.
                s.a(
                    s.a(
                        n.a(
                            s.a(api.sessionSource.sessionManager.getSession(), PublicKeySessionMapper),
                            PublicKeysRequest(api)
                        ),
                        PublicKeysResponseMapper(remoteDataSource)
                    ),
                    PublicKeysCacheWriter(repository)
                )
            }
            s.a(remoteKeys) { keys ->
                keys.find {
                    // find returns the first matching key. With ids k1 and k3 and keyId k2 nothing
                    // matches, and error throws an IllegalStateException whose message ends in
                    // id:k2.
                    it.id == keyId
                } ?: error("Invalid signature. Not found key by id:$keyId")
            }
        }
}
