/*
 * Fills a dropdown menu with two fixed entries and a third entry that appears only when
 * thirdAction is non-null. Every entry first sets the caller's menuOpen state to false and then
 * runs its own action. The menu is therefore marked closed before any action starts, and it stays
 * closed even if that action throws.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class RecordedFileMenuContent(
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: (() -> Unit)?,
    private val menuOpen: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        scope.renderMenuItems()
    }

    @Composable
    private fun ColumnScope.renderMenuItems() {
        DropdownMenuItem(
            text = RadioDetailTexts.menuFirst(),
            onClick = remember(firstAction) {
                {
                    // The handler is remembered per firstAction, so a new action from the caller
                    // replaces it.
                    dismissThenRunFirst(firstAction, menuOpen)
                }
            },
        )
        DropdownMenuItem(
            text = RadioDetailTexts.menuSecond(),
            onClick = remember(secondAction) {
                {
                    dismissThenRunSecond(secondAction, menuOpen)
                }
            },
        )
        // With a null thirdAction no third entry is composed at all, leaving a two-item menu.
        thirdAction?.let { action ->
            DropdownMenuItem(
                text = RadioDetailTexts.menuThird(),
                onClick = remember(action) {
                    {
                        // The remember key is the non-null action unwrapped by let, so the handler
                        // changes when the caller passes a different third action.
                        dismissThenRunThird(action, menuOpen)
                    }
                },
            )
        }
    }

    private companion object {
        /**
         * Closing before running means the menu is already marked closed while the action
         * executes.
         */
        private fun dismissThenRunFirst(action: () -> Unit, menuOpen: MutableState<Boolean>) {
            setFileMenuOpen(menuOpen, false)
            action()
        }

        private fun dismissThenRunSecond(action: () -> Unit, menuOpen: MutableState<Boolean>) {
            setFileMenuOpen(menuOpen, false)
            action()
        }

        private fun dismissThenRunThird(action: () -> Unit, menuOpen: MutableState<Boolean>) {
            setFileMenuOpen(menuOpen, false)
            action()
        }

        /**
         * This only writes the caller's state; the menu disappears when the code that reads
         * menuOpen recomposes.
         */
        private fun setFileMenuOpen(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
