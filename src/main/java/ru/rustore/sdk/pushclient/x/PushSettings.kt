/*
 * Inline wrapper around one string; its text form prints the raw value.
 */
package ru.rustore.sdk.pushclient.x

@JvmInline
internal value class PushSettings(
    val value: String,
) {
    override fun toString(): String = "PushToken(value=$value)"
}
