/*
 * Renders one row of a paged list of playable items through bookEpisodeRowWrapper, with a
 * downloaded flag, a favorite flag and three click handlers. Both flags live in state remembered
 * per item id and are re-checked in launched effects. Play hands the item and the loaded snapshot
 * to onPlay, download sends EpisodeDownload, and the favorite toggle sets its flag and then sends
 * ToggleFavorite. longState serves only as an effect key.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

class BookDetailItemRenderer(
    private val items: LazyPagingItems<PlayableModel>,
    private val downloadManager: MyDownloadManager,
    private val list: ArrayList<PlayableModel>?,
    private val onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val longState: androidx.compose.runtime.MutableState<Long>,
) {
    companion object {
        private fun setFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
        fun getFlag(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
            return state.value
        }
        fun updateFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
            setFlag(state, value)
        }
        fun readFlag(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
            return getFlag(state)
        }

        fun writeFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
            setFlag(state, value)
        }

        private fun getLongValue(state: androidx.compose.runtime.MutableState<Long>): Long {
            return state.value
        }

        fun notifyItemsSelected(
            items: LazyPagingItems<PlayableModel>,
            onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
            media: PlayableModel
        ) {
            // Passes only the items loaded so far, as a copied list. Placeholders are left out, so
            // the play list can be shorter than the full paged source.
            onPlay(media, items.itemSnapshotList.items.toList())
        }

        fun dispatchOpen(onAction: (MainEvent) -> Unit, media: PlayableModel) {
            onAction(MainEvent.EpisodeDownload(media))
        }

        fun dispatchToggle(
            onAction: (MainEvent) -> Unit,
            media: PlayableModel,
            selectedState: androidx.compose.runtime.MutableState<Boolean>,
            checked: Boolean
        ) {
            // The flag is set before the event is sent, so the row shows the new favorite state at
            // once without waiting for the handler.
            setFlag(selectedState, checked)
            onAction(MainEvent.ToggleFavorite(model = media, tabType = 5, isFavorite = checked))
        }

    }

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The entry is null while the item is not yet loaded, and the slot draws nothing then.
        val item = items[index] ?: return
        // Keyed on item id so that a slot showing another item starts again from false rather than
        // keeping the previous item's flag.
        val downloadState = remember(item.id) { mutableStateOf(false) }
        // Reruns whenever the item, the manager or the value held in longState changes, so writing
        // a new number to longState makes every visible row re-check its downloaded flag.
        LaunchedEffect(item.id, downloadManager, getLongValue(longState)) {
            refreshDownloadedFlag(
                downloadManager,
                item,
                downloadState
            )
        }
        // A given list decides the favorite state; otherwise the model's own flag is used
        val favoriteSeed = list?.let { items -> items.isNotEmpty() && items.any { it.id == item.id } } ?: item.isFavorite
        // The seed is used only when this item id is first remembered. Later changes to list reach
        // the flag only through the effect below.
        val selectedState = androidx.compose.runtime.remember(item.id) { mutableStateOf(favoriteSeed) }
        LaunchedEffect(list, item.id) { refreshFavoriteFlag(list, item, selectedState) }

        val onPlayClick = androidx.compose.runtime.remember(items, onPlay, item) {
            { notifyItemsSelected(items, onPlay, item) }
        }
        val onDownloadClick = remember(onAction, item) {
            { dispatchOpen(onAction, item) }
        }
        val onPlaylistClick = remember(selectedState, onAction, item) {
            { checked: Boolean -> dispatchToggle(onAction, item, selectedState, checked) }
        }

        bookEpisodeRowWrapper(
            media = item,
            onClick = onPlayClick,
            onDownloadClick = onDownloadClick,
            onFavorite = onPlaylistClick,
            downloaded = readFlag(downloadState),
            faved = getFlag(selectedState),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
