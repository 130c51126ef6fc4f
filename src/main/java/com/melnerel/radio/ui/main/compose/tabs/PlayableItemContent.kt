/*
 * Renders the playable row at a given index of a lazy list. It looks up the model, builds three
 * click handlers for that item, and draws the row through redrawCollectionItemNeomorphic using the
 * current filter and the fixed unselected light colors. Each handler is remembered by its callback
 * and model, so recomposing the same row reuses it; a new model or a new callback creates a fresh
 * handler.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.PlayableModel

class PlayableItemContent(
    private val items: List<PlayableModel>,
    private val currentFilter: CollectionFilter,
    private val onPlayClick: (PlayableModel) -> Unit,
    private val onAddAllToTeleprompterClick: (PlayableModel) -> Unit,
    private val onAddToTeleprompterClick: (PlayableModel) -> Unit,
    private val onQueueDeleteClick: () -> Unit,
    private val unselectedLightBackground: Color,
    private val unselectedLightContent: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val playable = items[index]
        var modifier: Modifier = Modifier
        modifier = modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        // The play callback is passed on as onMoveFile, the add-all callback as onRenameFile and
        // the add-one callback as onDeleteFile.
        val onMoveFile = remember(onPlayClick, playable) { PlayableActionFour(onPlayClick, playable) }
        val onRenameFile = remember(onAddAllToTeleprompterClick, playable) { PlayableActionFive(onAddAllToTeleprompterClick, playable) }
        val onDeleteFile = remember(onAddToTeleprompterClick, playable) { PlayableActionSix(onAddToTeleprompterClick, playable) }
        redrawCollectionItemNeomorphic(
            item = playable,
            currentFilter = currentFilter,
            onMoveFile = onMoveFile,
            onRenameFile = onRenameFile,
            onDeleteFile = onDeleteFile,
            onQueueDeleteClick = onQueueDeleteClick,
            itemBackground = unselectedLightBackground,
            contentColor = unselectedLightContent,
            modifier = modifier
        )
    }
}
