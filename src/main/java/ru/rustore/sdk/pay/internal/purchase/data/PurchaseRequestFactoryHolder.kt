/*
 * Plain holder that passes one RequestFactory around through a public property.
 */
package ru.rustore.sdk.pay.internal.purchase.data

import ru.rustore.sdk.pay.internal.network.connection.RequestFactory

internal class PurchaseRequestFactoryHolder(
    val requestFactory: RequestFactory
)
