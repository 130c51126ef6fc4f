/*
 * Copies the isFocused flag of each focus change into a shared MutableState, so composables
 * reading that state recompose.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.MutableState

internal class TvFocusChangeListener(private val state: MutableState<Boolean>) : (androidx.compose.ui.focus.FocusState) -> Unit {

    override operator fun invoke(it: androidx.compose.ui.focus.FocusState) {
        state.value = it.isFocused
    }
}
