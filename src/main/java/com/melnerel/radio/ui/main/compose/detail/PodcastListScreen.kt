package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * Paged podcast list with a header row on top, the load indicator after the rows, and
 * emptyMessage once a finished load brought no podcasts.
 */
@Composable
internal fun PodcastListScreen(
    modifier: Modifier,
    listState: LazyListState,
    pagingItems: LazyPagingItems<PodCastModel>,
    onPodcastClick: (PodCastModel) -> Unit,
    emptyMessage: String,
    bottomPadding: Dp,
    headerContent: @Composable () -> Unit,
) {
    // The bottom padding adds the caller's bottomPadding, so the last row can scroll clear of it:
    // 8dp plus 56dp gives 64dp. spacedBy(0.dp) leaves all gaps to each row's own 4dp vertical
    // padding, which makes 8dp between rows.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(top = 4.dp, bottom = 8.dp + bottomPadding),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // The header scrolls with the rows; its fixed key keeps focus in the search field while
        // the rows below change.
        item(key = "podcast_header") { headerContent() }
        // Loaded rows are keyed by podcast id and placeholders by index. Ids must be unique among
        // the loaded rows, because LazyColumn rejects duplicate keys.
        items(
            count = pagingItems.itemCount,
            key = { index -> pagingItems[index]?.id ?: index },
        ) { index ->
            // A null entry is a page still loading; indexing also asks paging to load it.
            val podcast = pagingItems[index]
            // A placeholder draws nothing, so it takes no height until its page arrives.
            if (podcast != null) {
                PodcastListItem(
                    podcast = podcast,
                    onClick = { onPodcastClick(podcast) },
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
                )
            }
        }
        // Called as a member: as a function-typed value its composable invoke is not found at run
        // time.
        item { PodcastPagingLoadIndicator(pagingItems)(this) }
        // The message needs a finished refresh and zero items. While loading, or after a refresh
        // error, it stays hidden.
        if (pagingItems.loadState.refresh is LoadState.NotLoading && pagingItems.itemCount == 0) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = emptyMessage, color = AppTheme.colors.textSecondary)
                }
            }
        }
    }
}
