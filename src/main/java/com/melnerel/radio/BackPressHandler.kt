package com.melnerel.radio

import androidx.activity.OnBackPressedCallback

// Consumes back presses so they do nothing.
class BackPressHandler : OnBackPressedCallback(true) {
    /**
     * Left empty on purpose: with the callback enabled, back is swallowed instead of reaching the
     * default handler.
     */
    override fun handleOnBackPressed() {
    }
}
