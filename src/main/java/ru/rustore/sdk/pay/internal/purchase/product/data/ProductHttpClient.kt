/*
 * Bundles the request factory, the install identifier holder and the scoring bridge, so product
 * API code reaches all three through one object.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

import ru.rustore.sdk.pay.internal.network.connection.RequestFactory
import ru.rustore.sdk.scoring.ScoringBridge

internal class ProductHttpClient(
    internal val requestFactory: RequestFactory,
    internal val installationIdProvider: InstallIdentifierHolder,
    internal val scoringManager: ScoringBridge,
)
