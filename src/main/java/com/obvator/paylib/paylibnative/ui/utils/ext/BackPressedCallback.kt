/*
 * Adapts a plain lambda to OnBackPressedCallback, running it on each back press the dispatcher
 * delivers while enabled.
 */
package com.obvator.paylib.paylibnative.ui.utils.ext

import androidx.activity.OnBackPressedCallback

internal class BackPressedCallback(
    enabled: Boolean,
    private val handler: () -> Unit
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        handler()
    }
}
