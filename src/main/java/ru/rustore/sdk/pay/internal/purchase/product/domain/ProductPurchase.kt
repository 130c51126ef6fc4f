/*
 * Holds one product purchase's identifiers, of which only orderId may be null, its purchase and
 * product types, purchase details and a sandbox flag, and implements Serializable.
 */
package ru.rustore.sdk.pay.internal.purchase.product.domain

import java.io.Serializable
import ru.rustore.sdk.pay.model.InvoiceId
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductType
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.PurchaseType

internal data class ProductPurchase(
    val orderId: OrderId?,
    val productId: ProductId,
    val purchaseId: PurchaseId,
    val invoiceId: InvoiceId,
    val purchaseType: PurchaseType,
    val productType: ProductType,
    val purchaseInfo: PurchaseInfo,
    val sandbox: Boolean
) : Serializable
