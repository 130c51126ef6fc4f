/*
 * Raw purchase record that keeps identifiers, types, status and time as strings, alongside amount,
 * quantity, currency, meta info and subscription details.
 */
package ru.rustore.sdk.pay.internal.purchase.data

import ru.rustore.sdk.pay.internal.sandbox.data.MetaInfoDto

/**
 * orderId, developerPayload and subscriptionInfo are nullable; every other field must be supplied
 * when an instance is built.
 */
internal data class PurchaseDto(
    val purchaseId: String,

    val productId: String,

    //Id invoice.
    val invoiceId: String,

    val orderId: String?,

    //Purchase type.
    val purchaseType: String,

    val productType: String,

    //Purchase description.
    val description: String,

    val amountLabel: String,

    val amount: Int,

    val currency: String,

    //Purchase quantity.
    val quantity: Int,

    val purchaseStatus: String,

    //purchase timestamp.
    val purchaseTime: String,

    //Developer payload.
    val developerPayload: String?,

    //Meta info.
    val metaInfoDto: MetaInfoDto,

    val subscriptionInfo: SubscriptionPurchaseInfoDto?
)
