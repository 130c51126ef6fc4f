/*
 * Inline value class that keeps the console application ID apart from plain strings at compile
 * time.
 */
package ru.rustore.sdk.billingclient.model.common

import kotlin.jvm.JvmInline

@JvmInline
value class ConsoleApplicationId(val value: String)
