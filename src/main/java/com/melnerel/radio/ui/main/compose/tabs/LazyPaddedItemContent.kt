/*
 * Emits showTvHeader as a lazy list item, passing action, color and selected straight through.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

internal class LazyPaddedItemContent(private val action: () -> kotlin.Unit, private val color: Color, private val selected: Boolean) {

    @Composable
    fun LazyItemScope.composeContent() {
        // Full width with 16 dp horizontal and 8 dp vertical padding separates the header from
        // neighbouring items.
        showTvHeader(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            action = action,
            color = color,
            selected = selected
        )
    }
}
