/*
 * UI states for the bank app list: loading, empty, or loaded apps.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.bank

sealed interface BankState {
    object Loading : BankState

    object Empty : BankState

    data class Content(val bankApps: ArrayList<*>) : BankState
}
