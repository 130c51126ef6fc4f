/*
 * Holds a console application ID and an Android Context together, with no behaviour of its own.
 */
package ru.rustore.sdk.billingclient.impl.paylib.unauthorized

import android.content.Context

internal class UnauthorizedConfig(
    val consoleApplicationId: String,
    val context: Context,
)
