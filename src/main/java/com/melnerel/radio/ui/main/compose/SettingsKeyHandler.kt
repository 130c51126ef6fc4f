/*
 * Handles keys for a settings dropdown: Back closes it, and Center or Enter turns the float
 * highlight into a valid index, reports that option and closes it. It returns true only for events
 * it consumed.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlin.math.roundToInt

internal class SettingsKeyHandler(
    val options: List<Int>,
    val onSelected: (Int) -> Unit,
    val expanded: MutableState<Boolean>,
    val selectedIndex: MutableFloatState,
) : (KeyEvent) -> Boolean {
    fun handleKeyEvent(event: KeyEvent): Boolean {
        return when {
            event.type == KeyEventType.KeyDown && event.key == Key.Back -> {
                setExpanded(expanded, false)
                true
            }
            // Non-down events are never consumed, so each confirm press acts once.
            event.type != KeyEventType.KeyDown -> false
            event.key == Key.DirectionCenter || event.key == Key.Enter -> {
                // For example 2.6 rounds to 3, and with three options lastIndex is 2, so 2 is
                // chosen; with no options coerceIn(0, -1) throws IllegalArgumentException.
                val idx = readSelectedIndex(selectedIndex)
                    .roundToInt()
                    .coerceIn(0, options.lastIndex)
                // Writing back the snapped index keeps the stored highlight equal to the reported
                // option.
                writeSelectedIndex(selectedIndex, idx)
                onSelected(options[idx])
                setExpanded(expanded, false)
                true
            }
            else -> false
        }
    }

    override fun invoke(event: KeyEvent): Boolean = handleKeyEvent(event)
}

/** Opens or closes the dropdown. */
private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Reads the highlighted option as stored (a float). */
private fun readSelectedIndex(state: MutableFloatState): Float = state.floatValue

/** Stores the highlighted option index. */
private fun writeSelectedIndex(state: MutableFloatState, index: Int) {
    state.floatValue = index.toFloat()
}
