/*
 * On TV only, asks the given FocusRequester for focus and drops any exception the request throws.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.ui.focus.FocusRequester

internal fun requestTvFocusA(isTv: Boolean, focusRequester: FocusRequester) {
    if (isTv) {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // focus request failures are ignored
        }
    }
}
