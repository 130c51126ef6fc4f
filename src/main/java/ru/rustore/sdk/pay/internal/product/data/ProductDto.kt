/*
 * Raw product fields that ProductListMapper wraps into model types; price, promoImageUrl and
 * description may be null.
 */
package ru.rustore.sdk.pay.internal.product.data

internal data class ProductDto(
    val productId: String,
    val type: String,
    val amountLabel: String,
    val price: Int?,
    val currency: String,
    val imageUrl: String,
    val promoImageUrl: String?,
    val title: String,
    val description: String?
)
