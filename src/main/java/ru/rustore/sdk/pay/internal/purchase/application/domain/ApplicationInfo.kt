/*
 * Immutable, serializable display data for a purchased application: its icon, description, amount
 * label, and both original and total price.
 */
package ru.rustore.sdk.pay.internal.purchase.application.domain

import java.io.Serializable
import ru.rustore.sdk.pay.model.AmountLabel
import ru.rustore.sdk.pay.model.Description
import ru.rustore.sdk.pay.model.Price
import ru.rustore.sdk.pay.model.Url

internal data class ApplicationInfo(
    val icon: Url,
    val description: Description,
    val amountLabel: AmountLabel,
    val originalPrice: Price,
    val totalPrice: Price
) : Serializable
