/*
 * Pairs a key id with its text, and the text must not be blank.
 */
package ru.rustore.sdk.pay.internal.network.publickey.domain

data class PublicKey(
    val id: String,
    val value: String,
) {
    init {
        check(value.isNotBlank())
    }

    override fun toString(): String = "PublicKey(id=PublicKeyId(value=$id), value=$value)"
}
