/*
 * Opens the receipt success screen: when invoked with Unit, it builds a ReceiptSuccessFragment
 * whose arguments carry the user's email, then opens it through the view model's router navigator.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt

import androidx.core.os.bundleOf
import ru.rustore.sdk.pay.internal.presentation.navigation.OpenScreenAction
import ru.rustore.sdk.pay.internal.presentation.ui.receipt.success.ReceiptSuccessFragment
import ru.rustore.sdk.pay.model.AppUserEmail

internal class OpenSuccessScreenAction(private val viewModel: ReceiptViewModel, private val appUserEmail: AppUserEmail) :
    (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        with(viewModel.router.navigator) {
            val fragment = ReceiptSuccessFragment().apply {
                // The email reaches the fragment only through this bundle, under the key
                // emailValue.
                arguments = bundleOf(
                    "emailValue" to appUserEmail.value,
                )
            }
            // Inside with, this is the navigator, so OpenScreenAction gets the same navigator and
            // fragment.
            openScreen(fragment, OpenScreenAction(this, fragment))
        }
    }
}
