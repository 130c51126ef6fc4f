/*
 * Builds the TV tab as one lazy list fed by TvTabViewModel: the optional shared top bar, three
 * link buttons, the sort and country row, then the paged channels. Taps on links, favourites,
 * channels and menus go out as MainEvent values through onAction, while sort and country changes
 * call the view model directly. The view model's state also decides whether the country dialog is
 * shown, and picking a country sets it and closes the dialog. Two effects report scroll position
 * to the main screen and answer its scroll-to-top requests.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.main.compose.LocalScrollToTopFlow
import com.melnerel.radio.ui.main.compose.LocalTabTopBar
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.widget.NeumorphicBox
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The TV tab: the main screen's top bar, the links to the TV genres, the channel search and the
 * favourite channels, the sort and country row ([SortFilterItem]), then the channels of
 * [TvTabViewModel] for that sort and country ([ChannelPagingItem]). The country chip opens the
 * country list of the view model ([TvCountryListItemContent]).
 */
@Composable
fun TvTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvTabViewModel = viewModel(),
) {
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    val favoriteIds by viewModel.channelIdsFlow.collectAsStateWithLifecycle()
    // The paged channels feed both the rows and the loading flag; the favourite id set is read per
    // row to mark stars and to tell a toggle which way it goes.
    val channels = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    val scrollToTopFlow = LocalScrollToTopFlow.current
    // The card colour fills the link buttons, the filter chips and the channel cards alike.
    val color = AppTheme.colors.cardBackground

    // The pair is (the list can scroll, the list is at its top); the floating shortcuts follow it.
    LaunchedEffect(listState) {
        // The pair is recomputed on every layout change, but distinctUntilChanged lets only
        // changes through: scrolling within the middle of the list keeps (true, false) and sends
        // nothing.
        snapshotFlow {
            (listState.canScrollForward || listState.canScrollBackward) to
                (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0)
        }
            .distinctUntilChanged()
            .collectLatest { (canScroll, atTop) -> onAction(MainEvent.ScrollStateChanged(canScroll, atTop)) }
    }
    LaunchedEffect(scrollToTopFlow) {
        // Each request animates back to the first item; collectLatest drops an animation still
        // running when the next request arrives. With no flow provided nothing is collected.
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
        // Each link takes weight 1f, so the three split the row equally after the 10dp gaps.
        item(key = "tv_links") {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                listOf(
                    R.string.drawer_genre to MainEvent.OpenTvGenres,
                    R.string.search_placeholder to MainEvent.OpenTvSearch,
                    R.string.tv_favorites to MainEvent.OpenTvFavorites,
                ).forEach { (label, event) ->
                    NeumorphicBox(
                        onClick = { onAction(event) },
                        modifier = Modifier.weight(1f).height(40.dp),
                        backgroundColor = color,
                        cornerRadius = 20.dp,
                        shadowBlur = 8.dp,
                        shadowOffset = 4.dp,
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(label),
                                color = AppTheme.colors.textPrimary,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
        // Clearing the country goes straight to setCountry with the code "all", without opening
        // the dialog. isLoading watches only the refresh state, so the spinner and the disabled
        // stars cover a full reload but not the loading of later pages.
        item(key = "tv_sort") {
            SortFilterItem(
                uiState = state,
                onSortFilterChanged = viewModel::setSortFilter,
                onCountryClick = viewModel::showFavoritesOnly,
                onClearCountry = { viewModel.setCountry("all", "") },
                color = color,
                isLoading = channels.loadState.refresh is LoadState.Loading,
            ).renderItem(this)
        }
        // peek reads a row's id without making the pager load, and rows not loaded yet are keyed
        // by their index instead. The favourite event carries whether the channel was a favourite
        // before the tap: an id already in favoriteIds sends true.
        items(
            count = channels.itemCount,
            key = { index -> channels.peek(index)?.id ?: index },
        ) { index ->
            ChannelPagingItem(
                items = channels,
                favoriteIds = favoriteIds,
                onFavoriteClick = { onAction(MainEvent.TvToggleFavorite(it, it.id in favoriteIds)) },
                // The loaded channels are the list that next and previous go through on the channel's screen.
                onClick = {
                    viewModel.setChannels(channels.itemSnapshotList.items)
                    onAction(MainEvent.OpenTvChannel(it))
                },
                onMenuClick = { onAction(MainEvent.TvReport(it)) },
                color = color,
                isLoading = channels.loadState.refresh is LoadState.Loading,
            ).renderItem(this, index)
        }
    }

    // showFavoritesOnly opens the country list and clearFilters closes it.
    if (state.showCountryDialog) {
        // Countries are collected only while the dialog is in the composition, and the TV flag and
        // language check are read here for its rows.
        val countries by viewModel.countriesFlow.collectAsStateWithLifecycle()
        val context = LocalContext.current
        val isTv = LocalIsTv.current
        // Dismissing the dialog by back or an outside tap calls clearFilters, the same call that
        // follows a pick.
        Dialog(onDismissRequest = viewModel::clearFilters) {
            Surface(shape = RoundedCornerShape(16.dp), color = AppTheme.colors.background) {
                // The list is capped at 480dp tall, so a long country list scrolls inside the
                // dialog.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 480.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    // Rows are keyed by country code, so the list must not hold one code twice,
                    // because LazyColumn throws on duplicate keys. A pick sets the country first
                    // and then closes the dialog; the empty focusRequesters list leaves the rows
                    // without focus targets.
                    items(count = countries.size, key = { countries[it].code }) { index ->
                        TvCountryListItemContent(
                            countries = countries,
                            localized = AppPreferences.isRussian(context),
                            selectedCode = state.selectedCountry,
                            isTvLayout = isTv,
                            focusRequesters = emptyList(),
                            onSelect = { code, name ->
                                viewModel.setCountry(code, name)
                                viewModel.clearFilters()
                            },
                        )(this, index)
                    }
                }
            }
        }
    }
}
