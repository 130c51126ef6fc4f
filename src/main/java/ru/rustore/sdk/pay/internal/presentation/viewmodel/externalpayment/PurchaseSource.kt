/*
 * Wraps either an application purchase or a product purchase as the external payment state, so
 * callers can pick the failure result by type.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment

import ru.rustore.sdk.pay.internal.purchase.application.domain.ApplicationPurchase
import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductPurchase

sealed interface PurchaseSource {
    data class ApplicationSource(
        val purchase: ApplicationPurchase,
    ) : PurchaseSource {
        /**
         * Labels each case by a short name rather than the class name.
         */
        override fun toString(): String = "Application(purchase=$purchase)"
    }

    data class ProductSource(
        val purchase: ProductPurchase,
    ) : PurchaseSource {
        override fun toString(): String = "Product(purchase=$purchase)"
    }
}
