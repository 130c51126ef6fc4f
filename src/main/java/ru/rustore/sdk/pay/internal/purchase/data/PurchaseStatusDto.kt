/*
 * Raw status value tagged with purchase id and product type.
 */
package ru.rustore.sdk.pay.internal.purchase.data

internal data class PurchaseStatusDto(
    val purchaseId: String,
    val productType: String,
    val value: String,
)
