/*
 * Renders one string entry as a NeumorphicRadioItem in a lazy list, flagging the entry at
 * selectedIndex as chosen. On TV, that entry also asks for focus after composition. Click and
 * select callbacks receive the entry's index.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

class IndexedItemContent(
    private val items: List<String>,
    private val selectedIndex: Int,
    private val isTv: Boolean,
    private val onItemClick: (Int) -> Unit,
    private val color1: Color,
    private val color2: Color,
    private val color3: Color,
    private val color4: Color,
    private val onItemSelect: (Int) -> Unit
) {
    @Composable
    fun LazyItemScope.DrawIndexedItem(index: Int) {
        val s = items[index]
        // Remembered so the requester handed to NeumorphicRadioItem survives recomposition and is
        // the same one asked for focus.
        val requester = remember { FocusRequester() }
        if (index == selectedIndex) {
            // Keyed on isTv, so the effect reruns only when isTv changes, not on every
            // recomposition.
            LaunchedEffect(isTv) {
                if (isTv) {
                    try {
                        requester.requestFocus()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        NeumorphicRadioItem(
            s,
            index == selectedIndex,
            { onItemClick(index) },
            color1,
            color2,
            color3,
            color4,
            requester,
            { onItemSelect(index) }
        )
    }
}
