package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.ui.main.compose.LocalScrollToTopFlow
import com.melnerel.radio.ui.main.compose.LocalTabTopBar
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.detail.PodcastListItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The podcasts tab: the main screen's top bar, then the paged podcasts of [PodcastTabViewModel];
 * a podcast opens its detail screen.
 */
@Composable
fun PodcastTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PodcastTabViewModel = viewModel(),
) {
    val podcasts = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    val scrollToTopFlow = LocalScrollToTopFlow.current

    // The pair is (the list can scroll, the list is at its top); the floating shortcuts follow it.
    LaunchedEffect(listState) {
        snapshotFlow {
            (listState.canScrollForward || listState.canScrollBackward) to
                (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0)
        }
            .distinctUntilChanged()
            .collectLatest { (canScroll, atTop) -> onAction(MainEvent.ScrollStateChanged(canScroll, atTop)) }
    }
    // The back-to-top shortcut
    LaunchedEffect(scrollToTopFlow) {
        scrollToTopFlow?.collectLatest { listState.animateScrollToItem(0) }
    }

    val topBar = LocalTabTopBar.current
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        if (topBar != null) {
            item(key = "top_bar") {
                topBar()
            }
        }
        items(
            count = podcasts.itemCount,
            key = { index -> podcasts.peek(index)?.id ?: index },
        ) { index ->
            // Null placeholders render nothing until their page arrives.
            val podcast = podcasts[index]
            if (podcast != null) {
                PodcastListItem(
                    podcast = podcast,
                    onClick = { onAction(MainEvent.OpenPodcast(podcast)) },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                )
            }
        }
    }
}
