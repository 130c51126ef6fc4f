/*
 * Places the podcast list screen inside a padded box. It wires a paging source, the focus-clearing
 * scroll connection and a search header into PodcastListScreen. The header is a PodcastTitleRow
 * built from the same query, label and change callback. The label also serves as the list's empty
 * message. bottomPadding is used both for the box's own padding and as an argument to the screen.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.itunes.model.PodCastModel

internal class PodcastScaffoldBody(
    private val bottomPadding: Dp,
    private val connection: PodcastListScrollConnection,
    private val listState: LazyListState,
    private val pagingItems: LazyPagingItems<PodCastModel>,
    private val onPodcastClick: (PodCastModel) -> Unit,
    private val label: String,
    private val query: String,
    private val onQueryChange: (String) -> Unit
) {
    @Composable
    fun renderPodcastList() {
        // Chained padding modifiers add up, so the bottom inset is 4 dp plus bottomPadding. For
        // example, 56 dp gives 60 dp, while the top stays at 4 dp.
        Box(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .padding(bottom = bottomPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // nestedScroll routes the list's scroll events through connection before the list
            // moves. This lets a user drag clear focus.
            PodcastListScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(connection),
                listState = listState,
                pagingItems = pagingItems,
                onPodcastClick = onPodcastClick,
                emptyMessage = label,
                bottomPadding = bottomPadding,
                headerContent = {
                    PodcastTitleRow(
                        query = query,
                        label = label,
                        onQueryChange = onQueryChange
                    ).renderTitleRow()
                }
            )
        }
    }
}
