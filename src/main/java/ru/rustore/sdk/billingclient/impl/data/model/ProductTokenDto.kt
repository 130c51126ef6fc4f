/*
 * Gives product token strings a distinct type, usually without a wrapper object.
 */
package ru.rustore.sdk.billingclient.impl.data.model

@JvmInline
internal value class ProductTokenDto(val value: String)
