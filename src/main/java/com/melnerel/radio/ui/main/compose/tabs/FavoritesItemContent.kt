/*
 * Renders one row of a lazy favorites list, choosing a playlist row or a toggle row from the
 * filter fixed at construction. The caller builds one instance with the items, managers and
 * callbacks, then calls renderItem for each index inside a lazy list item. Per-item callbacks are
 * wrapped in remembered closures that capture the item, so each row gets lambdas that need no item
 * argument and that keep their identity across recompositions.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.model.PlayableModel

class FavoritesItemContent(
    private val items: List<PlayableModel>,
    private val filter: FavoriteFilter,
    private val onItemClick: (PlayableModel) -> Unit,
    private val onToggle: (PlayableModel, Boolean) -> Unit,
    private val mediaDataManager: MediaDataManager,
    private val downloadManager: MyDownloadManager,
    private val listId: Long,
    private val onLongPress: (PlayableModel) -> Unit,
    private val onSwipe: (PlayableModel) -> Unit,
    private val onSecondary: (PlayableModel) -> Unit,
    private val onTertiary: (PlayableModel) -> Unit,
    private val onInfo: (PlayableModel) -> Unit,
    private val stateKey: Long
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be within 0 until items.size; otherwise List.get throws.
        val item = items[index]
        val currentFilter = filter
        
        // Playlist rows get the list id and download manager but no swipe, info, secondary or
        // tertiary handlers; every other filter goes to toggleRow, which also gets the filter and
        // stateKey.
        if (currentFilter == FavoriteFilter.PLAYLIST) {
            // Keying on both the callback and the item rebuilds the closure only when either
            // changes, so a different item arriving at this index never leaves a stale item
            // captured.
            val onClick = remember(onItemClick, item) { { onItemClick(item) } }
            val onToggleRaw = remember(onToggle, item) { { checked: Boolean -> onToggle(item, checked) } }
            val onLongPressItem = remember(onLongPress, item) { { onLongPress(item) } }
            playlistRow(
                item = item,
                onClick = onClick,
                onTogglePlaylist = onToggleRaw,
                dataManager = mediaDataManager,
                dm = downloadManager,
                playlistId = listId,
                onLongPress = onLongPressItem,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        } else {
            val onClick = remember(onItemClick, item) { { onItemClick(item) } }
            val onSwipeItem = remember(onSwipe, item) { { onSwipe(item) } }
            val onInfoItem = remember(onInfo, item) { { onInfo(item) } }
            val onToggleRaw = remember(onToggle, item) { { checked: Boolean -> onToggle(item, checked) } }
            // onSecondary and onTertiary pass through unbound, so toggleRow must supply the item
            // to them itself.
            toggleRow(
                item = item,
                filterType = currentFilter,
                onItemClick = onClick,
                onSwipe = onSwipeItem,
                onSecondary = onSecondary,
                onTertiary = onTertiary,
                onInfo = onInfoItem,
                onToggle = onToggleRaw,
                dataManager = mediaDataManager,
                stateKey = stateKey,
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
            )
        }
    }
}
