/*
 * Shows the collections tab from CollectionsTabViewModel's uiState. The filter in that state picks
 * which of three lists is shown, and the filter boxes write back through setFilter, so the whole
 * tab follows one state value. Everything sits in one LazyColumn: the filter row, an optional
 * spinner, the files, then an empty hint. Taps leave the tab only as MainEvent values sent to
 * onAction; the tab deletes, shares and plays nothing itself.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.detail.EmptyHint
import com.melnerel.radio.ui.main.compose.detail.PlayableItem
import com.melnerel.radio.ui.main.compose.detail.ProgressLambda
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The collections tab: the filter row (recorded radio, downloaded podcast episodes, downloaded
 * book chapters), then the files of the chosen kind. A click plays the file with the shown list
 * as the queue; the row menu shares or deletes it (a recording through a record delete request,
 * an episode or chapter through an episode delete request).
 */
@Composable
fun CollectionTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CollectionsTabViewModel = viewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a tab
    // in the background does not keep collecting.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val filter = state.filter
    // This when is exhaustive over the enum. A new CollectionFilter value must get a branch here
    // and a label in the row below before the code compiles.
    val models = when (filter) {
        CollectionFilter.RADIO -> state.radioItems
        CollectionFilter.PODCAST -> state.podcastItems
        CollectionFilter.BOOK -> state.bookItems
    }

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    ) {
        // The filter row is an item of the list itself, so it scrolls away with the files instead
        // of staying pinned.
        item(key = "collection_filters") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // values() keeps declaration order (radio, podcast, book), and weight(1f) gives
                // each of the three boxes an equal share of the row after the two 10dp gaps.
                CollectionFilter.values().forEach { item ->
                    val label = when (item) {
                        CollectionFilter.RADIO -> R.string.radio
                        CollectionFilter.PODCAST -> R.string.compose_nav_podcasts
                        CollectionFilter.BOOK -> R.string.compose_nav_books
                    }
                    // pressed marks the chosen filter. Tapping the chosen filter again still calls
                    // setFilter with the same value.
                    NeumorphicBox(
                        pressed = item == filter,
                        onClick = { viewModel.setFilter(item) },
                        modifier = Modifier.weight(1f).height(40.dp),
                        backgroundColor = AppTheme.colors.cardBackground,
                        cornerRadius = 20.dp,
                        shadowBlur = 8.dp,
                        shadowOffset = 4.dp,
                    ) {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(label),
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontWeight = if (item == filter) FontWeight.Bold else FontWeight.Normal,
                                ),
                                color = if (item == filter) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                            )
                        }
                    }
                }
            }
        }
        if (state.isLoading) {
            item(content = ProgressLambda.instance)
        }
        // The key is the model id, so ids must be unique within the shown list. Each row plays
        // with the whole current list, not just the visible rows, as its queue.
        items(models, key = { it.id }) { model ->
            PlayableItem(
                playableModel = model,
                onPlay = { onAction(MainEvent.PlayRadio(model, models)) },
                onMarkOff = {
                    if (filter == CollectionFilter.RADIO) {
                        // Only recordings go through the record delete request.
                        onAction(MainEvent.RecordDeleteRequest(model))
                    } else {
                        // isBook is true only under the book filter, so a podcast episode is sent
                        // with false.
                        onAction(MainEvent.EpisodeDeleteRequest(model, isBook = filter == CollectionFilter.BOOK))
                    }
                },
                onRemove = { onAction(MainEvent.ShareModel(model)) },
                onPinOff = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
        // The hint waits for loading to end. For example, the radio filter with no recordings
        // shows only the spinner while loading, then the filter row and the hint.
        if (models.isEmpty() && !state.isLoading) {
            item { EmptyHint() }
        }
    }
}
