/*
 * Renders one row of a paged list through RadioRow. It wires play, selection and remove callbacks
 * to the row's item. Playing passes the chosen item and the items loaded so far.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Row for one paged radio item; playing passes a snapshot of the loaded items as the queue.
 */
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
private class RadioCollectionItem(
    private val items: androidx.paging.compose.LazyPagingItems<com.melnerel.radio.model.PlayableModel>,
    private val onPlay: (com.melnerel.radio.model.PlayableModel, List<com.melnerel.radio.model.PlayableModel>) -> Unit,
    private val onSelectedChange: (com.melnerel.radio.model.PlayableModel, Boolean) -> Unit,
    private val onRemove: (com.melnerel.radio.model.PlayableModel) -> Unit,
) {
    @Composable
    fun renderItem(index: Int) {
        // Indexing LazyPagingItems can trigger page loading. A null entry is a placeholder that
        // has not loaded yet, and nothing is drawn for it.
        val item = items[index] ?: return
        RadioRow(
            playableModel = item,
            onPlay = remember(items, onPlay, item) {
                {
                    // The snapshot is taken at click time, not at composition time. Its items skip
                    // placeholders, so the queue holds only the loaded entries, in list order,
                    // copied into a new list.
                    val snapshot = items.itemSnapshotList.items.toList()
                    onPlay(item, snapshot)
                }
            },
            onSelectedChange = remember(onSelectedChange, item) { { selected -> onSelectedChange(item, selected) } },
            onRemove = remember(onRemove, item) { { onRemove(item) } },
            selectionAccentColor = AppTheme.colors.accent,
            modifier = Modifier
                .padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
