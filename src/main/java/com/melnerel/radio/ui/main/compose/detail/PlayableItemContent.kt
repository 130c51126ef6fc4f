/*
 * Builds the row for one entry of a fixed list, chosen by index. It first decides whether pin-off
 * is available, then passes remembered per-item callbacks to PlayableItem. The play callback takes
 * its queue from playlistState, not from the items list given here.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Row content for one playable item of a list; pin-off is offered only for
 * non-content:// paths when the main activity reports storage permissions.
 */
private class PlayableItemContent(
    private val items: List<PlayableModel>,
    private val context: android.content.Context,
    private val onPlay: (com.melnerel.radio.model.PlayableModel, List<com.melnerel.radio.model.PlayableModel>) -> Unit,
    private val playlistState: androidx.compose.runtime.State<List<com.melnerel.radio.model.PlayableModel>>,
    private val onAction: (MainEvent) -> Unit,
) {
    @Composable
    fun renderItem(index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        // The safe cast gives null for any context that is not the main activity, and null
        // compared with true is false.
        val hasStoragePermissions = item.path?.let { path ->
            !path.startsWith("content://") &&
            (context as? com.melnerel.radio.RadioONMainActivity)?.hasStoragePermissions() == true
        } ?: false
        // Each callback is remembered against the item and its handler, so a recomposition with
        // the same item reuses the same instances.
        PlayableItem(
            playableModel = item,
            onPlay = remember(item, playlistState, onPlay) { PlayFromTrackListAction(onPlay, item, playlistState) },
            onMarkOff = remember(item, onAction) { ItemMarkOffAction(onAction, item) },
            onRemove = remember(item, onAction) { ItemRemoveAction(onAction, item) },
            onPinOff = if (hasStoragePermissions) remember(item, onAction) { ItemPinOffAction(onAction, item) } else null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
