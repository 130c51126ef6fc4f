/*
 * Describes the product inside a purchase record; only subscriptionTariffs may be null.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

internal data class ProductInfoDto(
    val id: String,
    val title: String,
    val imageUrl: String,
    val subscriptionTariffs: List<SubscriptionTariffDto>?,
)
