/*
 * Turns one byte into two lowercase hex digits, e.g. 10 becomes "0a".
 */
package ru.rustore.sdk.billingclient.impl.data.mapper

internal object ByteHexMapper : (Byte) -> String {
    override fun invoke(byte: Byte): String = "%02x".format(byte)
}
