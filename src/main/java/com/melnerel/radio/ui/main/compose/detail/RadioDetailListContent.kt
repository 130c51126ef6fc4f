/*
 * Shows a scrolling list of playable models, one row per model, with an empty hint once loading
 * ends with nothing to show. The caller owns the scroll state, the models and loading flag as
 * Compose State, and the click callbacks. Content reads both states while building the list, so a
 * change to either recomposes it.
 */
package com.melnerel.radio.ui.main.compose.detail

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

internal class RadioDetailListContent(
    private val listState: LazyListState,
    private val extraBottomPadding: Dp,
    private val modelsState: State<List<PlayableModel>>,
    private val onItemClick: (PlayableModel, List<PlayableModel>) -> Unit,
    private val onOptionsClick: (MainEvent) -> Unit,
    private val isLoading: State<Boolean>,
) {

    @Composable
    fun Content() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp + extraBottomPadding,
            ),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            val models = modelsState.value
            // Rows are keyed by model id, so ids must be unique within the list, because lazy
            // lists reject duplicate keys; the key also keeps each row's remembered lambdas with
            // its model when items move.
            items(
                items = models,
                key = { model -> model.id },
            ) { model ->
                val onItemLongClick = remember(onItemClick, model, modelsState) {
                    { onItemClick(model, modelsState.value) }
                }
                // The menu's share and delete requests are built from the model, and are
                // remembered per model so rows keep stable lambdas across recompositions.
                val onPlayClick = remember(onOptionsClick, model) {
                    PlayableDetailAction(onOptionsClick, model)
                }
                val onDetailClick = remember(onOptionsClick, model) {
                    PlayableEventAction(onOptionsClick, model)
                }
                // The long-click lambda reads modelsState.value only when it is invoked, so
                // onItemClick gets the list as it is at click time.
                PlayableRow(
                    model = model,
                    onItemLongClick = onItemLongClick,
                    onPlayClick = onPlayClick,
                    onDetailClick = onDetailClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp, vertical = 4.dp),
                )
            }
            // The hint is added after the rows only when the list is empty and no load is running,
            // so an empty list shows nothing while it loads.
            if (modelsState.value.isEmpty() && !isLoading.value) {
                item {
                    EmptyHint()
                }
            }
        }
    }
}
