/*
 * Maps a BankApp to the string value of its item, for use wherever a (BankApp) -> String function
 * is expected.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

import ru.rustore.sdk.pay.internal.bank.domain.BankApp

internal object BankValueLambda : (BankApp) -> String {
    override fun invoke(app: BankApp) = app.item.value
}
