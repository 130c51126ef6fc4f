/*
 * Handles Up-arrow presses by moving focus upward, or by clearing focus when nothing lies above;
 * as a function type, an instance can be passed directly as a key-event callback.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DirectionUpKeyHandler(
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    /**
     * Key-up events return false and pass on, while every Up key-down returns true, whether or not
     * focus moved.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionUp) {
            return false
        }

        val moved = focusManager.moveFocus(FocusDirection.Up)
        if (!moved) {
            focusManager.clearFocus(force = true)
        }
        return true
    }

    override fun invoke(event: KeyEvent): Boolean = handleKeyEvent(event)
}
