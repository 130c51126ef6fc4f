/*
 * Holds the repository that FetchPublicKey and LocalPublicKeyLookup both reach through.
 */
package ru.rustore.sdk.pay.internal.network.publickey.domain

import ru.rustore.sdk.pay.internal.network.publickey.data.PublicKeyRepository

internal class PublicKeyUseCase(
    val repository: PublicKeyRepository
)
