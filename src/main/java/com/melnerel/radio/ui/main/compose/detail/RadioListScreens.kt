package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType

/**
 * Stations found for [title], taken as the search text; the search field above the results edits
 * it. A click plays the station with the loaded results as the queue, the heart reports the new
 * favourite value and the menu button reports the station.
 */
@Composable
fun RadioCollectionScreen(
    title: String,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // The key is fixed, so every collection search shares this one instance. Opening it with
    // another title reuses the instance, and the effect below replaces its query.
    val viewModel: RadioSearchResultViewModel = viewModel(key = "radio_search_result")
    val state by viewModel.searchStateFlow.collectAsState()
    val items = viewModel.pagingFlow.collectAsLazyPagingItems()

    // Runs once per title: a new title starts a new search, edits in the field do not re-run it.
    LaunchedEffect(title) {
        // The field edits go through the same updateQuery, so a new title overwrites whatever the
        // user typed.
        viewModel.updateQuery(title)
    }

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, items.loadState.refresh is LoadState.Loading) {
        // The list state is remembered inside the frame content, so the scroll position lasts only
        // while that content stays composed.
        PagedRadioList(items, rememberLazyListState(), bottomPadding, onPlay, onFavoriteChange, onReport) {
            SearchBar2(
                query = state.query,
                onQueryChange = { viewModel.updateQuery(it) },
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
    }
}

/**
 * Stations of the radio collection [id], titled [title].
 */
@Composable
fun RadioCategoryScreen(
    title: String,
    id: Long,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // Keyed per collection, so each collection keeps its own paging state.
    val viewModel: RadioCollectionViewModel = viewModel(key = "radio_collection_$id")
    val items = viewModel.pagingData.collectAsLazyPagingItems()

    // Both are keys: a changed title for the same id selects the collection again, and so updates
    // the title the view model holds.
    LaunchedEffect(title, id) {
        viewModel.selectCollection(title, id)
    }

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, items.loadState.refresh is LoadState.Loading) {
        PagedRadioList(items, rememberLazyListState(), bottomPadding, onPlay, onFavoriteChange, onReport)
    }
}

/**
 * Stations of the group [groupId] of type [groupType] (1 a genre, 2 a collection), with a search
 * field that narrows the group.
 */
@Composable
fun RadioGroupScreen(
    title: String,
    groupId: Long,
    groupType: Int,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // The key holds both type and id, so a genre and a collection with the same number get
    // separate instances. Genre 7 gives "radio_group_1_7" and collection 7 gives
    // "radio_group_2_7".
    val viewModel: RadioGroupViewModel = viewModel(key = "radio_group_${groupType}_$groupId")
    val state by viewModel.groupStateFlow.collectAsState()
    val items = viewModel.pagingFlow.collectAsLazyPagingItems()

    LaunchedEffect(title, groupId, groupType) {
        // Any change to the three values resets the group.
        viewModel.updateGroup(title, groupId, groupType)
    }

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, items.loadState.refresh is LoadState.Loading) {
        PagedRadioList(items, rememberLazyListState(), bottomPadding, onPlay, onFavoriteChange, onReport) {
            // Typing goes to updateKeyword, which narrows within the group, not to updateGroup.
            SearchBar2(
                query = state.query,
                onQueryChange = { viewModel.updateKeyword(it) },
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
            )
        }
    }
}

/**
 * The featured list of [type] (top by favorites or recommended), titled by the view model.
 */
@Composable
fun FeaturedRadioScreen(
    type: FeaturedContentType,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // This screen and RadioTopScreen share TopRadiosScreen. RadioTopScreen is this screen fixed to
    // TOP_BY_FAVORITES.
    TopRadiosScreen(type, onClose, onPlay, onFavoriteChange, onReport, isTv, onBack, onRefresh, bottomPadding)
}

/**
 * The stations with the most favourites.
 */
@Composable
fun RadioTopScreen(
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    TopRadiosScreen(
        FeaturedContentType.TOP_BY_FAVORITES, onClose, onPlay, onFavoriteChange, onReport,
        isTv, onBack, onRefresh, bottomPadding,
    )
}

/**
 * The shared body of the featured and top screens. The view model key carries the type, so each
 * type keeps its own instance and pages, for example "radio_top_TOP_BY_FAVORITES".
 */
@Composable
private fun TopRadiosScreen(
    type: FeaturedContentType,
    onClose: () -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    bottomPadding: Dp,
) {
    val viewModel: RadioTopRadiosViewModel = viewModel(key = "radio_top_${type.name}")
    val state by viewModel.uiState.collectAsState()
    val items = viewModel.pagedRadios.collectAsLazyPagingItems()

    LaunchedEffect(type) {
        viewModel.setContentType(type)
    }

    // The title comes from view-model state. Until setContentType has run, it is the state's
    // initial title.
    DetailListFrame(state.title, onClose, isTv, onBack, onRefresh, items.loadState.refresh is LoadState.Loading) {
        PagedRadioList(items, rememberLazyListState(), bottomPadding, onPlay, onFavoriteChange, onReport)
    }
}

/**
 * Paged station rows, with an optional [header] row that scrolls with them and the paging footer
 * after them. Playing passes the stations loaded so far as the queue.
 */
@Composable
internal fun PagedRadioList(
    items: LazyPagingItems<PlayableModel>,
    listState: LazyListState,
    bottomPadding: Dp,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onFavoriteChange: (PlayableModel, Boolean) -> Unit,
    onReport: (PlayableModel) -> Unit,
    header: (@Composable () -> Unit)? = null,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(top = 8.dp, bottom = 8.dp + bottomPadding),
    ) {
        if (header != null) {
            // The fixed key keeps the header, and a search field in it, the same item while the
            // rows below reload.
            item(key = "header") { header() }
        }
        // The rows have no key, so any state held by a row follows its position, not its station.
        items(count = items.itemCount) { index ->
            // A null entry is a page still loading; nothing is drawn for it.
            val item = items[index]
            if (item != null) {
                RadioRow(
                    playableModel = item,
                    onPlay = { onPlay(item, items.itemSnapshotList.items.toList()) },
                    onSelectedChange = { selected -> onFavoriteChange(item, selected) },
                    onRemove = { onReport(item) },
                    selectionAccentColor = AppTheme.colors.accent,
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
                )
            }
        }
        // The footer comes after the rows, so the load indicator or retry shows at the end of the
        // list.
        pagingFooter(items)
    }
}
