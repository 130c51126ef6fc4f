package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A LazyColumn item that renders [SectionHeaderRow] for [action] with full width,
 * 4dp or 16dp horizontal padding and 4dp vertical padding.
 *
 * @param action block passed to [SectionHeaderRow]
 * @param isFirst selects the narrower 4dp horizontal padding
 */
internal class SectionHeaderItem(private val action: () -> Unit, private val isFirst: Boolean) {

    /**
     * Renders [SectionHeaderRow] inside a [androidx.compose.foundation.lazy.LazyItemScope]
     * with 4dp horizontal padding when [isFirst] is set, 16dp otherwise.
     */
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Vertical padding is 4dp, half that of TopSpacedItem, so headers sit tighter; horizontal
        // padding follows the same isFirst rule.
        SectionHeaderRow(
            action,
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = if (isFirst) 4.dp else 16.dp,
                    vertical = 4.dp
                )
        )
    }
}
