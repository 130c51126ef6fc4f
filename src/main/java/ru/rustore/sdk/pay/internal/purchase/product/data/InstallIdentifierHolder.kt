/*
 * Wraps an InstallIdentifierClient in a public property and adds no logic.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data

import ru.rustore.sdk.install.identifier.InstallIdentifierClient

internal class InstallIdentifierHolder(
    val installIdentifierClient: InstallIdentifierClient,
)
