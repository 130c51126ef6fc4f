/*
 * Models the purchase in progress as either a package-name intent or a product purchase with
 * params and state.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain

import ru.rustore.sdk.pay.model.PackageName
import ru.rustore.sdk.pay.model.ProductPurchaseParams

internal sealed interface ActivePurchase {
    class PackageNameIntent: ActivePurchase {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var packageName: PackageName
    }

    data class Product(
        val params: ProductPurchaseParams,
        val purchaseType: ActivePurchaseState
    ): ActivePurchase
}
