package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * The podcast catalogue, page by page, with a search field on top that narrows it; a click opens
 * the podcast.
 */
@Composable
fun PodcastTopScreen(
    onClose: () -> Unit,
    onOpenPodcast: (PodCastModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // With no key there is one instance per ViewModelStoreOwner, so the query and its pages
    // outlive this composable.
    val viewModel: PodcastSearchResultViewModel = viewModel()
    val state by viewModel.uiStateFlow.collectAsState()
    val items = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    // On TV the search field keeps focus while the list scrolls.
    val connection = PodcastListScrollConnection(LocalIsTv.current, LocalFocusManager.current)

    // The frame's loading flag follows only the first-page refresh. Appending later pages does not
    // set it.
    DetailListFrame(
        stringResource(R.string.compose_nav_podcasts), onClose, isTv, onBack, onRefresh,
        items.loadState.refresh is LoadState.Loading,
    ) {
        PodcastScaffoldBody(
            bottomPadding = bottomPadding,
            connection = connection,
            listState = listState,
            pagingItems = items,
            onPodcastClick = onOpenPodcast,
            label = stringResource(R.string.search_hint),
            query = state.query,
            onQueryChange = { viewModel.setQuery(it) },
        ).renderPodcastList()
    }
}

/**
 * The podcasts of the genre [genreId], titled [title]; a click opens the podcast.
 */
@Composable
fun PodcastGenreScreen(
    genreId: Long,
    title: String,
    onClose: () -> Unit,
    onOpenPodcast: (PodCastModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: PodCastViewModel = viewModel()
    // pagedPodcasts builds a new Pager on each call, so the flow is kept per genre.
    val items = remember(genreId) { viewModel.pagedPodcasts(genreId) }.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, items.loadState.refresh is LoadState.Loading) {
        // The genre list has no search field, but the empty header item still occupies its fixed
        // key.
        PodcastListScreen(
            modifier = Modifier.fillMaxSize(),
            listState = listState,
            pagingItems = items,
            onPodcastClick = onOpenPodcast,
            emptyMessage = stringResource(R.string.no_data),
            bottomPadding = bottomPadding,
            headerContent = {},
        )
    }
}

/**
 * The podcasts the user follows, as kept on the device; read again each time the screen opens.
 * [showCrown] is the toolbar crown flag of the caller; this list does not draw it.
 */
@Composable
fun PodcastFavoritesScreen(
    onClose: () -> Unit,
    onOpenPodcast: (PodCastModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    showCrown: Boolean = false,
) {
    val viewModel: MyPodcastsViewModel = viewModel()
    val state = viewModel.podcastsState.collectAsState()
    val listState = rememberLazyListState()

    // Keyed on Unit, so the list reloads each time the screen enters composition and never on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    DetailListFrame(stringResource(R.string.favorites), onClose, isTv, onBack, onRefresh, state.value.isLoading) {
        // bottomPadding shrinks the box itself rather than padding the list content, so the list
        // ends above the bottom area instead of scrolling under it.
        Box(modifier = Modifier.padding(bottom = bottomPadding)) {
            // The State itself is passed, not its value, so the value is read inside renderContent
            // rather than here.
            PodcastListColumn(listState, state, onOpenPodcast).renderContent()
        }
    }
}
