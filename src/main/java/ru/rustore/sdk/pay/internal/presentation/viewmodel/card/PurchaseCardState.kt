/*
 * Holds what a purchase card shows: either a product purchase or an application purchase, each
 * with an optional Url. Both cases compare by content rather than by identity, so a holder of this
 * state can tell whether a newly built state actually differs from the current one.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.card

import ru.rustore.sdk.pay.internal.purchase.application.domain.ApplicationPurchase
import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductPurchase
import ru.rustore.sdk.pay.model.Url

internal sealed interface PurchaseCardState {

    class Product(
        val url: Url?,
        val purchase: ProductPurchase
    ) : PurchaseCardState {
        /**
         * Two Product states are equal only when both the url and the purchase are equal, so a new
         * instance with the same content counts as unchanged.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Product) return false
            if (url != other.url) return false
            if (purchase != other.purchase) return false
            return true
        }

        override fun hashCode(): Int {
            // A null url hashes as 0 through Kotlin's nullable hashCode, so equal states still get
            // equal hashes when there is no link.
            var result = url.hashCode()
            result = 31 * result + purchase.hashCode()
            return result
        }

        override fun toString(): String {
            return "Product(url=$url, purchase=$purchase)"
        }
    }

    class Application(
        val url: Url?,
        val purchase: ApplicationPurchase
    ) : PurchaseCardState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Application) return false
            if (url != other.url) return false
            if (purchase != other.purchase) return false
            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + purchase.hashCode()
            return result
        }

        override fun toString(): String {
            return "Application(url=$url, purchase=$purchase)"
        }
    }
}
