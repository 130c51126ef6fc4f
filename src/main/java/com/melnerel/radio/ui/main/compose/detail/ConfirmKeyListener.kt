/*
 * Turns Compose key events into a confirm flag: a key-down press of D-pad center or Enter sets the
 * shared Boolean state to true and marks the event consumed. Nothing in this class sets the flag
 * back to false.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Confirm (D-pad center / Enter) キー用リスナー。
 */
class ConfirmKeyListener(
    private val state: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    /**
     * 決定キーを処理する。
     */
    fun handleConfirmKey(event: KeyEvent): Boolean {
        // Only KeyDown counts, so one press sets the flag once. The matching KeyUp and every other
        // key return false and stay unconsumed for other handlers.
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.DirectionCenter || event.key == Key.Enter)
        ) {
            setConfirmPressed(state, true)
            return true
        }
        return false
    }

    override fun invoke(event: KeyEvent): Boolean = handleConfirmKey(event)

    private fun setConfirmPressed(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
