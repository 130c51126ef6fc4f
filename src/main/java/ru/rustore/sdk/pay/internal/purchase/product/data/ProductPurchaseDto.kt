/*
 * Raw purchase record whose status, time, product type and purchase type stay strings for mappers
 * to interpret; orderId and developerPayload are the only nullable fields.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

import ru.rustore.sdk.pay.internal.sandbox.data.MetaInfoDto

internal data class ProductPurchaseDto(
    val purchaseId: String,
    val invoiceId: String,
    val orderId: String?,
    val amountLabel: String,
    val amount: Int,
    val purchaseStatus: String,
    val purchaseTime: String,
    val productType: String,
    val purchaseType: String,
    val developerPayload: String?,
    val quantity: Int,
    val productInfo: ProductInfoDto,
    val metaInfoDto: MetaInfoDto,
)
