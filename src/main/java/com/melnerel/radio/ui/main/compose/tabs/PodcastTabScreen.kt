package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.ui.main.compose.LocalScrollToTopFlow
import com.melnerel.radio.ui.main.compose.LocalTabTopBar
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.AppTheme
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The podcasts tab: the main screen's top bar, the search bar (it opens the podcast search), the
 * podcast genres row of [PodcastTabViewModel] ("see all" opens the genre list, a genre its
 * podcasts), then the paged podcasts, each with its follow bell; a podcast opens its detail screen.
 */
@Composable
fun PodcastTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PodcastTabViewModel = viewModel(),
) {
    val podcasts = viewModel.pagingData.collectAsLazyPagingItems()
    val genres by viewModel.genres.collectAsState()
    val color = AppTheme.colors.cardBackground
    val listState = rememberLazyListState()
    val scrollToTopFlow = LocalScrollToTopFlow.current

    // The pair is (the list can scroll, the list is at its top); the floating shortcuts follow it.
    LaunchedEffect(listState) {
        // The snapshot is re-read on every scroll frame. distinctUntilChanged means onAction fires
        // only when one of the two flags flips, not on each pixel moved.
        snapshotFlow {
            (listState.canScrollForward || listState.canScrollBackward) to
                (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0)
        }
            .distinctUntilChanged()
            .collectLatest { (canScroll, atTop) -> onAction(MainEvent.ScrollStateChanged(canScroll, atTop)) }
    }
    // The back-to-top shortcut
    LaunchedEffect(scrollToTopFlow) {
        // Without a provider the flow is null and the effect does nothing. collectLatest drops a
        // running scroll animation when a new request arrives.
        scrollToTopFlow?.collectLatest { listState.animateScrollToItem(0) }
    }

    val topBar = LocalTabTopBar.current
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // The fixed string keys of the header items stay apart from the podcast keys below.
        if (topBar != null) {
            item(key = "top_bar") {
                topBar()
            }
        }
        // The search bar's tap is the podcast search (as the floating search shortcut sends it).
        item(key = "search_bar") {
            // true keeps the bar enabled on this screen.
            PodcastHeaderItem({ onAction(MainEvent.OpenPodcastSearch) }, color, true).renderItem(this)
        }
        // A genre with a null name is sent with an empty name.
        item(key = "genres") {
            GenreListItem(
                genres,
                { onAction(MainEvent.OpenPodcastGenres) },
                { genre -> onAction(MainEvent.OpenPodcastGenre(genre.id, genre.name.orEmpty())) },
                true,
                color,
            ).renderItem(this)
        }
        // The row content is built once per composition and shared by every podcast row.
        val row = PodcastListItemContent(podcasts, { podcast -> onAction(MainEvent.OpenPodcast(podcast)) }, onAction, color)
        // peek reads an item without triggering a page load. Rows not loaded yet fall back to
        // their index as key.
        items(
            count = podcasts.itemCount,
            key = { index -> podcasts.peek(index)?.id ?: index },
        ) { index ->
            Box(Modifier.padding(horizontal = 13.dp, vertical = 2.dp)) { row.itemContent(this@items, index) }
        }
    }
}
