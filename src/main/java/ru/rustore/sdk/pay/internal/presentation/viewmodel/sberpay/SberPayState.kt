/*
 * Sealed state for the SberPay flow, carrying either an application purchase or a product
 * purchase. Because it is sealed, a when over it must cover both cases.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.sberpay

import ru.rustore.sdk.pay.internal.purchase.application.domain.ApplicationPurchase
import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductPurchase

internal sealed interface SberPayState {

    data class Application(
        val purchase: ApplicationPurchase
    ) : SberPayState

    data class Product(
        val purchase: ProductPurchase
    ) : SberPayState
}
