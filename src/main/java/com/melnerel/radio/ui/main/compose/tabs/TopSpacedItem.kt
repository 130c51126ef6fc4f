package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A LazyColumn item that renders [TopActionRow] for [action] with full width,
 * 4dp or 16dp horizontal padding and 8dp vertical padding.
 *
 * @param action block passed to [TopActionRow]
 * @param isFirst selects the narrower 4dp horizontal padding
 */
internal class TopSpacedItem(private val action: () -> Unit, private val isFirst: Boolean) {

    /**
     * Renders [TopActionRow] inside a [androidx.compose.foundation.lazy.LazyItemScope]
     * with 4dp horizontal padding when [isFirst] is set, 16dp otherwise.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        // The isFirst item uses 4dp instead of 16dp horizontal padding, so it sits closer to the
        // list edge than the rows after it.
        TopActionRow(
            action,
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (isFirst) 4.dp else 16.dp,
                    vertical = 8.dp
                )
        )
    }
}
