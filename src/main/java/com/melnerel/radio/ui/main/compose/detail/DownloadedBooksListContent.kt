/*
 * Shows the downloaded books as a lazy column, with one PlayableItem per model keyed by its id.
 * Each row's buttons send MainEvents through onAction, marked as books. Play calls onPlay with the
 * tapped model and the whole list. The bottom inset is 8dp plus the caller's padding. A
 * placeholder row appears once loading ends with nothing to show.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent
import placeholders.emptyPlaceholders

@Composable
private fun DownloadedBooksListContent(
    listState: LazyListState,
    padding: Dp,
    playlistState: State<List<PlayableModel>>,
    context: Context,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onAction: (MainEvent) -> Unit,
    loadingState: State<Boolean>,
) {
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp + padding),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        val itemsList = playlistState.value
        // Keys come from model ids, so ids must be unique in the list, because LazyColumn throws
        // on duplicate keys.
        items(
            items = itemsList,
            key = { it.id },
        ) { model ->
            val canPin = model.path?.startsWith("content://") == false && (context as? RadioONMainActivity)?.hasStoragePermissions() == true
            PlayableItem(
                playableModel = model,
                onPlay = { onPlay(model, playlistState.value) },
                onMarkOff = { onAction(MainEvent.EpisodeDeleteRequest(model, isBook = true)) },
                onRemove = { onAction(MainEvent.ShareModel(model)) },
                onPinOff = if (canPin) {{ onAction(MainEvent.EpisodeMoveRequest(model, isBook = true)) }} else null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
        // While loading is true, an empty list shows no placeholder. For example, an empty list
        // with loading false shows the placeholder.
        if (playlistState.value.isEmpty() && !loadingState.value) {
            item(content = emptyPlaceholders.emptyItem())
        }
    }
}
