/*
 * Holds an optional console application id and a request factory, and receives a catalog gateway
 * host provider at construction.
 */
package ru.rustore.sdk.pay.internal.product.data

import ru.rustore.sdk.pay.internal.network.ProductCatalogGatewayHostProvider
import ru.rustore.sdk.pay.internal.network.connection.RequestFactory
import ru.rustore.sdk.pay.model.ConsoleApplicationId

internal class ProductHttpClient(
    private val consoleApplicationId: ConsoleApplicationId?,
    private val requestFactory: RequestFactory,
    productCatalogGatewayHostProvider: ProductCatalogGatewayHostProvider
)
