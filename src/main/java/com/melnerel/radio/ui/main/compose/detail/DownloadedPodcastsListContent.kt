/*
 * Renders the downloaded items of a playlist State as a lazy column. Each row gets play, mark-off
 * and remove callbacks, and a pin-off callback only when the item qualifies. The list-building
 * lambda is remembered and reads the State values while the lazy scope is built. Once loading has
 * finished and the list is empty, it appends one extra item.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * List of downloaded podcasts; adds an empty-state item when the list is empty and not loading.
 */
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
private class DownloadedPodcastsListContent(
    private val listState: LazyListState,
    private val itemSpacing: Float,
    private val playlist: androidx.compose.runtime.State<List<com.melnerel.radio.model.PlayableModel>>,
    private val context: android.content.Context,
    private val onPlay: (com.melnerel.radio.model.PlayableModel, List<com.melnerel.radio.model.PlayableModel>) -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val isLoading: androidx.compose.runtime.State<Boolean>,
) {
    @Composable
    fun renderContent() {
        // The keys are the State holders and callbacks, not their values, so the same lambda is
        // reused when the list contents change; the current values are read inside it.
        val listContent: LazyListScope.() -> Unit = remember(playlist, context, onPlay, onAction, isLoading) {
                    { 
                        // Reading the list once means the count, the key lambda and each row all
                        // index into the same list.
                        val currentItems = playlist.value
                        // Keying by item id lets rows keep their identity when items move. Ids
                        // must be unique within the list, because lazy lists reject duplicate
                        // keys.
                        items(
                            count = currentItems.size,
                            key = { index -> currentItems[index].id }
                        ) { index ->
                            val item = currentItems[index]
                            val hasStoragePermissions = item.path?.let { path ->
                                !path.startsWith("content://") &&
                                (context as? com.melnerel.radio.RadioONMainActivity)?.hasStoragePermissions() == true
                            } ?: false
                            PlayableItem(
                                playableModel = item,
                                onPlay = remember(item, playlist, onPlay) { PlayFromTrackListAction(onPlay, item, playlist) },
                                onMarkOff = remember(item, onAction) { ItemMarkOffAction(onAction, item) },
                                onRemove = remember(item, onAction) { ItemRemoveAction(onAction, item) },
                                onPinOff = if (hasStoragePermissions) {
                                    // Without permission, null is passed, so the row gets no
                                    // pin-off handler.
                                    remember(item, onAction) { ItemPinOffAction(onAction, item) }
                                } else null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 3.dp, vertical = 4.dp)
                            )
                        }
                        
                        // While isLoading is true, an empty list adds nothing. The extra item
                        // appears only after loading ends with zero items.
                        if (currentItems.isEmpty() && !isLoading.value) {
                            item { }
                        }
                    }
                }
        
        // The bottom padding is 8 plus itemSpacing in dp, so an itemSpacing of 16 gives 24.dp. The
        // arrangement spacing is zero because each row adds its own 4.dp vertical padding.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = 8.dp,
                bottom = (8f + itemSpacing).dp
            ),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            content = listContent
        )
    }
}
