/*
 * Immutable state for the SMS confirmation screen: a loading flag, the allowed code length, a
 * description that is either phone text or an error, the resend status, button enablement and a
 * sandbox flag.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileconfirm

internal data class MobileConfirmationViewState(
    val isLoading: Boolean,
    val maxSmsLength: Int,
    val description: Description,
    val resendText: ResendText,
    val buttonState: ButtonState,
    val isSandbox: Boolean,
) {
    sealed class Description {

        data class PhoneDescription(val text: String) : Description()

        data class ErrorText(val text: String) : Description()
    }

    /**
     * Exactly one resend status applies at a time: a countdown message, a finished resend, or
     * ready to resend.
     */
    sealed class ResendText {

        data class MessageWithTimer(val text: String) : ResendText()

        object ResendDone : ResendText()

        object ResendReady : ResendText()
    }

    data class ButtonState(
        val enabled: Boolean
    )
}
