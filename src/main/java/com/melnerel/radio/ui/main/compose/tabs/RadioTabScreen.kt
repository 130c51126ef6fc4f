/*
 * Renders the radio tab as one scrolling list. RadioTabRoute collects RadioTabViewModel's UI state
 * and paging flow together with MainViewModel's player state, turns every user callback into a
 * MainEvent, and hands everything to RadioTabScreen, which wraps RadioList in a themed Surface.
 * RadioList lays out, in order, an optional top bar, the featured header, the feed filter row,
 * either the history rows or the paged rows, and a footer that shows the append load state.
 * Favorite hearts come from id sets that are seeded from MediaDataManager. A tap updates the local
 * set at once and only then forwards the toggle. Off TV, the route also reports the list's scroll
 * state and scrolls back to the top whenever LocalScrollToTopFlow emits.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.melnerel.radio.R
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.ImageRequestUtils
import com.melnerel.radio.ui.main.compose.lightColors
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.main.compose.LocalScrollToTopFlow
import com.melnerel.radio.ui.main.compose.LocalTabTopBar
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.MainViewModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.widget.NeumorphicBox
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Stateless filter tabs next to a round menu button. The caller owns the current filter and
 * receives taps through onFilterSelected, so the highlighted tab moves only after the caller
 * passes a new filter back in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadioFilterRow(
    filter: RadioFeedFilter,
    onFilterSelected: (RadioFeedFilter) -> Unit,
    showDivider: Boolean,
    onShowMenu: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same surface color serves as the tab row container in light themes and as the menu
    // button's background, while accent colors the indicator, the selected label and the icon.
    val neutralSurface = AppTheme.colors.background
    val accent = AppTheme.colors.textPrimary

    // The order of these pairs fixes both the tab order and the index that selectedIndex and
    // tabIndicatorOffset rely on. A new filter needs a pair added here.
    val options = listOf(
        RadioFeedFilter.NEWEST to R.string.newest_radios,
        RadioFeedFilter.TRENDING to R.string.trends,
        RadioFeedFilter.HISTORY to R.string.history,
    )
    // One index drives both the selected Tab and the indicator offset, so the two always point at
    // the same option.
    val selectedIndex = options.indexOfFirst { it.first == filter }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives the tab row all the width left after the 8dp spacer and the 40dp menu
        // button.
        PrimaryTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.weight(1f),
            containerColor = if (AppTheme.colors.isDark) Color.Transparent else neutralSurface,
            indicator = {
                if (showDivider || AppTheme.colors.isExtendedTheme) {
                    TabRowDefaults.PrimaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(selectedIndex),
                        color = accent
                    )
                } else {
                    TabRowDefaults.PrimaryIndicator(modifier = Modifier.tabIndicatorOffset(selectedIndex))
                }
            }
        ) {
            // Each pair is destructured into the filter value that the tap reports and the string
            // resource shown as the label.
            options.forEachIndexed { index, (value, label) ->
                val selected = index == selectedIndex
                Tab(
                    selected = selected,
                    onClick = { onFilterSelected(value) },
                    text = {
                        Text(
                            text = stringResource(label),
                            color = if (selected && showDivider) accent else Color.Unspecified,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                        )
                    }
                )
            }
        }

        Spacer(Modifier.width(8.dp))

        // pressed is fixed at false, so the button always draws raised. The tap goes straight to
        // onShowMenu, which RadioList maps to MainEvent.OpenRadio.
        NeumorphicBox(
            pressed = false,
            onClick = onShowMenu,
            modifier = Modifier.size(40.dp),
            backgroundColor = neutralSurface,
            cornerRadius = 50.dp,
            shadowBlur = 12.dp,
            shadowOffset = 6.dp,
            showBorder = false
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                val isColoredTheme = AppTheme.colors.isExtendedTheme
                // On TV a static equalizer icon tinted with accent replaces the animated Lottie
                // view.
                if (LocalIsTv.current) {
                    Icon(
                        painter = painterResource(R.drawable.ic_equalizer),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = accent
                    )
                } else {
                    // An AndroidView factory runs only once per composition instance, so the
                    // view's tint is fixed when it is created. Keying on these two flags throws
                    // the old view away and runs the factory again when either flag changes. The
                    // accent value is only read at creation time.
                    key(showDivider, isColoredTheme) {
                        AndroidView(
                            factory = { ctx -> createLottieView(isColoredTheme, accent, showDivider, ctx) },
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds header, filters and rows inside one LazyColumn so they scroll together. The LazyListState
 * is hoisted to RadioTabRoute so the route can report scroll state and animate back to the top.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RadioList(
    items: LazyPagingItems<PlayableModel>,
    filterState: RadioTabUiState,
    model: PlayableModel? = null,
    useAccent: Boolean,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onToggleFavorite: (PlayableModel, Boolean) -> Unit,
    onShowMenu: (PlayableModel) -> Unit,
    onFilterSelected: (RadioFeedFilter) -> Unit,
    onFeaturedContentTypeSelected: (FeaturedContentType) -> Unit,
    onAction: (MainEvent) -> Unit,
    state: LazyListState,
    modifier: Modifier = Modifier
) {
    val background = AppTheme.colors.background
    val isTv = LocalIsTv.current
    // True only while the paging refresh is loading. It feeds both the pull state and the
    // indicator, so the spinner stays up until paging finishes the reload.
    val isRefreshing = items.loadState.refresh is LoadState.Loading
    val context = LocalContext.current
    // The favorite ids are read once when this composable enters composition and then changed only
    // by local taps and by taps in FeaturedContentHeader, which keeps its own separate copy. Other
    // changes made elsewhere do not show here until this list leaves composition and returns.
    val favoritesIds = remember {
        val manager = MediaDataManager.get2(context)
        // Reads cache list 5, the same number RadioTabRoute sends with MainEvent.ToggleFavorite.
        // Entries that are not PlayableModel are dropped, and a null list gives an empty set, so
        // no row starts out marked as a favorite.
        mutableStateOf(manager.getCacheList(5)?.filterIsInstance<PlayableModel>()?.map { it.id }?.toHashSet() ?: HashSet())
    }
    // Pull to refresh is not offered on TV
    val pullRefreshState = if (!isTv) {
        // onRefresh calls items.refresh(), which reloads paging from the start. The refreshing
        // flag is tied to that load, so releasing the pull leaves the spinner showing until the
        // refresh state leaves Loading.
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                items.refresh()
            }
        )
    } else {
        // Without a pull state the Box gets no pullRefresh modifier and no PullRefreshIndicator is
        // drawn.
        null
    }
    // When a composition local provides a top bar, it becomes the first list item, so it scrolls
    // away with the content instead of staying pinned.
    val topBar = LocalTabTopBar.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .then(if (pullRefreshState != null) Modifier.pullRefresh(pullRefreshState) else Modifier)
    ) {
        // The fixed items use stable string keys and content types, so their state and the scroll
        // position survive while the rows below change or reload.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp)
        ) {
            if (topBar != null) {
                item(key = "top_bar", contentType = "top_bar") {
                    topBar()
                }
            }

            // The header gets a wrapped favorite callback that also updates this list's id set, so
            // a heart tapped on a featured card shows on the matching row below. Row taps do not
            // reach the header's own set.
            item(key = "featured_header", contentType = "featured_header") {
                FeaturedContentHeader(
                    type = filterState.featuredContentType,
                    topByFavorites = filterState.topByFavorites,
                    recommended = filterState.recommended,
                    showLoading = filterState.isLoadingFeatured,
                    useAccent = useAccent,
                    onFeaturedContentTypeSelected = onFeaturedContentTypeSelected,
                    onPlay = onPlay,
                    onToggleFavorite = { item, favorite ->
                        favoritesIds.value = HashSet(favoritesIds.value).apply {
                            // Works on a copy. Assigning a new set to the state is what makes the
                            // rows recompose; adding to or removing from the current set in place
                            // would not be noticed.
                            if (favorite) add(item.id) else remove(item.id)
                        }
                        onToggleFavorite(item, favorite)
                    },
                    onShowMenu = onShowMenu,
                    onAction = onAction
                )
            }

            // The filter row's menu button sends MainEvent.OpenRadio directly, because onShowMenu
            // needs a PlayableModel. Background and horizontal padding are set here rather than
            // inside RadioFilterRow.
            item(key = "filters", contentType = "filters") {
                RadioFilterRow(
                    filter = filterState.filter,
                    onFilterSelected = onFilterSelected,
                    showDivider = useAccent,
                    onShowMenu = { onAction(MainEvent.OpenRadio) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(background)
                        .padding(horizontal = 8.dp)
                )
            }

            // In history mode the rows come from the UI state list instead of paging. The footer
            // below still follows the paging append state.
            if (filterState.filter == RadioFeedFilter.HISTORY) {
                val historyItems = filterState.history
                // Rows are keyed by id, and LazyColumn rejects duplicate keys, so ids must be
                // unique within the history list.
                items(
                    items = historyItems,
                    key = { it.id },
                    contentType = { "radio_row" }
                ) { item ->
                    val isFavorite = favoritesIds.value.contains(item.id)
                    // Playing a history row passes the whole history list as the snapshot for
                    // MainEvent.PlayRadio.
                    RadioListItem(
                        item = item,
                        isFavorite = isFavorite,
                        onPlay = { onPlay(item, historyItems) },
                        onFavorite = {
                            favoritesIds.value = HashSet(favoritesIds.value).apply {
                                // isFavorite is captured when the row composes. A tap flips it in
                                // the set and reports the new value (!isFavorite). For example, a
                                // row shown as not favorite adds its id and sends true.
                                if (isFavorite) remove(item.id) else add(item.id)
                            }
                            onToggleFavorite(item, !isFavorite)
                        },
                        onReport = { onShowMenu(item) }
                    )
                }
            } else {
                // The snapshot holds only the items loaded at this composition; placeholders are
                // left out. Tapping a row plays against that list, not against pages that load
                // later.
                val radios = items.itemSnapshotList.items.toList()
                // peek reads an item without counting as an access, so computing keys never
                // triggers page loads. An unloaded slot falls back to an index key; for example,
                // index 42 becomes "radio_42" until its item arrives.
                items(
                    count = items.itemCount,
                    key = { index -> items.peek(index)?.id ?: "radio_$index" },
                    contentType = { "radio_row" }
                ) { index ->
                    items[index]?.let { item ->
                        val isFavorite = favoritesIds.value.contains(item.id)
                        RadioListItem(
                            item = item,
                            isFavorite = isFavorite,
                            onPlay = { onPlay(item, radios) },
                            onFavorite = {
                                favoritesIds.value = HashSet(favoritesIds.value).apply {
                                    if (isFavorite) remove(item.id) else add(item.id)
                                }
                                onToggleFavorite(item, !isFavorite)
                            },
                            onReport = { onShowMenu(item) }
                        )
                    }
                }
            }

            // This footer item is always present. It shows a spinner while the next page loads and
            // an error message if that load failed, and it is empty otherwise.
            item {
                when (items.loadState.append) {
                    is LoadState.Loading -> LoadingIndicator()
                    is LoadState.Error -> ErrorIndicator()
                    else -> Unit
                }
            }
        }

        // Declared after the LazyColumn, so it draws on top of the list, centered at the top edge.
        if (pullRefreshState != null) {
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Connects both view models to the screen. collectAsStateWithLifecycle collects only while the
 * lifecycle is at least STARTED, and viewModel() returns the instance scoped to the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun RadioTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    model: RadioTabViewModel = viewModel(),
    mainModel: MainViewModel = viewModel(),
) {
    val state = model.uiState.collectAsStateWithLifecycle()
    val nextPaging = model.pagingFlow.collectAsLazyPagingItems()
    val mainState = mainModel.mainStateFlow.collectAsStateWithLifecycle()
    // The player's current model is passed down as model. The favorite and play state shown here
    // do not depend on it.
    val selectedModel = mainState.value.player.model

    val listState = rememberLazyListState()
    val scrollToTopFlow = LocalScrollToTopFlow.current
    val isTv = LocalIsTv.current

    // Both effects run only off TV, so on TV no ScrollStateChanged events are sent and
    // scroll-to-top requests are ignored.
    if (!isTv) {
        // Keyed on the remembered listState, so the effect starts once and lives as long as the
        // route stays in composition.
        LaunchedEffect(listState) {
            // Reports whether the list can scroll and whether it sits at the very top
            snapshotFlow {
                val firstIndex = listState.firstVisibleItemIndex
                val firstOffset = listState.firstVisibleItemScrollOffset
                // Before any layout there are no visible items, so the last index falls back to 0.
                val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                val totalItems = listState.layoutInfo.totalItemsCount
                // For example, with 10 items, the first at index 0 with offset 0, and the last
                // visible at 9, everything fits and canScroll is false. If the last visible index
                // is 6 it is true. An empty list is never scrollable.
                val canScroll = totalItems > 0 &&
                    (firstIndex > 0 || lastVisibleIndex < totalItems - 1 || firstOffset > 0)
                // At the top only when the first item is index 0 and is not scrolled at all. A 1px
                // offset already counts as scrolled.
                val isAtTop = firstIndex == 0 && firstOffset == 0
                // Pair compares by value, so distinctUntilChanged drops frames where neither flag
                // changed and ScrollStateChanged is sent only on real transitions.
                Pair(canScroll, isAtTop)
            }
                .distinctUntilChanged()
                .collectLatest { (canScroll, isAtTop) ->
                    onAction(MainEvent.ScrollStateChanged(canScroll, isAtTop))
                }
        }

        // The flow is null when nothing provides it, and then nothing is collected. collectLatest
        // cancels an animation that is still running when a new request arrives and starts again
        // from the current position.
        LaunchedEffect(scrollToTopFlow) {
            scrollToTopFlow?.collectLatest {
                listState.animateScrollToItem(0)
            }
        }
    }

    // Maps the screen's callbacks onto MainEvents. useAccent comes from isTvExperience, and the
    // filter and featured-type choices go straight to the view model.
    RadioTabScreen(
        state = state.value,
        radios = nextPaging,
        model = selectedModel,
        useAccent = mainState.value.isTvExperience,
        onFilterSelected = model::setFilter,
        onPlay = { item, snapshot -> onAction(MainEvent.PlayRadio(item, snapshot)) },
        onToggleFavorite = { item, isFav -> onAction(MainEvent.ToggleFavorite(item, 5, isFav)) },
        onShowMenu = { model -> onAction(MainEvent.RadioReport(model)) },
        onFeaturedContentTypeSelected = model::setContentType,
        onAction = onAction,
        listState = listState,
        modifier = modifier
    )
}

/**
 * Stateless wrapper around RadioList. It only chooses the backdrop color and passes every argument
 * through unchanged.
 */
@Composable
fun RadioTabScreen(
    state: RadioTabUiState,
    radios: LazyPagingItems<PlayableModel>,
    model: PlayableModel? = null,
    useAccent: Boolean,
    onFilterSelected: (RadioFeedFilter) -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onToggleFavorite: (PlayableModel, Boolean) -> Unit,
    onShowMenu: (PlayableModel) -> Unit,
    onFeaturedContentTypeSelected: (FeaturedContentType) -> Unit,
    onAction: (MainEvent) -> Unit,
    listState: LazyListState,
    modifier: Modifier = Modifier
) {
    // Dark themes use a transparent surface so the background behind the screen shows through.
    // Light themes fill with the theme background.
    val isDark = AppTheme.colors.isDark
    Surface(
        modifier = modifier.fillMaxSize(),
        color = if (isDark) {
            Color.Transparent
        } else {
            AppTheme.colors.background
        }
    ) {
        RadioList(
            items = radios,
            filterState = state,
            model = model,
            useAccent = useAccent,
            onPlay = onPlay,
            onToggleFavorite = onToggleFavorite,
            onShowMenu = onShowMenu,
            onFilterSelected = onFilterSelected,
            onFeaturedContentTypeSelected = onFeaturedContentTypeSelected,
            onAction = onAction,
            state = listState,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Footer shown when loading the next page fails. It shows the generic error text in the theme's
 * error color and offers no retry action.
 */
@Composable
fun ErrorIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.generic_error),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Two tabs switch between the top-by-favorites and recommended lists, and a "see all" pill sends
 * MainEvent.RadioShowMore with the current type. While loading, a spinner fills the same 120dp
 * height as the card row. An empty list shows nothing under the tabs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeaturedContentHeader(
    type: FeaturedContentType,
    topByFavorites: List<PlayableModel>,
    recommended: List<PlayableModel>,
    showLoading: Boolean,
    useAccent: Boolean,
    onFeaturedContentTypeSelected: (FeaturedContentType) -> Unit,
    onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    onToggleFavorite: (PlayableModel, Boolean) -> Unit,
    onShowMenu: (PlayableModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val isDark = AppTheme.colors.isDark
    val containerColor = if (isDark) Color.Transparent else AppTheme.colors.background
    val accent = AppTheme.colors.textPrimary
    val context = LocalContext.current
    // The header keeps its own favorite set, seeded the same way as RadioList's. As a lazy item it
    // leaves composition when scrolled off screen, so this set is read again from the cache when
    // it comes back.
    val favoriteIds = remember {
        val manager = MediaDataManager.get2(context)
        mutableStateOf(manager.getCacheList(5)?.filterIsInstance<PlayableModel>()?.map { it.id }?.toHashSet() ?: HashSet())
    }

    Surface(
        modifier = modifier,
        color = containerColor,
        tonalElevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (!isDark) Modifier.background(AppTheme.colors.background) else Modifier
                ),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val options = listOf(
                    FeaturedContentType.TOP_BY_FAVORITES to R.string.top_by_favorites,
                    FeaturedContentType.RECOMMENDED to R.string.recommended
                )
                // As in the filter row, one index selects the Tab and places the indicator.
                val selectedIndex = options.indexOfFirst { it.first == type }

                PrimaryTabRow(
                    selectedTabIndex = selectedIndex,
                    modifier = Modifier.weight(1f),
                    containerColor = containerColor,
                    indicator = {
                        if (useAccent || AppTheme.colors.isExtendedTheme) {
                            TabRowDefaults.PrimaryIndicator(
                                modifier = Modifier.tabIndicatorOffset(selectedIndex),
                                color = accent
                            )
                        } else {
                            TabRowDefaults.PrimaryIndicator(modifier = Modifier.tabIndicatorOffset(selectedIndex))
                        }
                    }
                ) {
                    options.forEachIndexed { index, (value, label) ->
                        val selected = index == selectedIndex
                        Tab(
                            selected = selected,
                            onClick = { onFeaturedContentTypeSelected(value) },
                            text = {
                                Text(
                                    text = stringResource(label),
                                    color = if (selected && useAccent) accent else Color.Unspecified,
                                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                                )
                            }
                        )
                    }
                }

                Spacer(Modifier.width(8.dp))

                val colors = AppTheme.colors
                val primaryDark = ContextCompat.getColor(LocalContext.current, R.color.colorPrimaryDark)
                val isColoredTheme = colors.isExtendedTheme
                // When neither useAccent nor an extended theme applies, a LIGHT theme picks
                // lightColors.accent and any other theme picks the colorPrimaryDark resource.
                // Otherwise accent wins. For example, useAccent false, no extended theme and LIGHT
                // gives lightColors.accent.
                val useLightPrimary = !useAccent && !isColoredTheme && colors.themeType == NeoThemeType.LIGHT
                val iconColor = if (!useAccent && !isColoredTheme) {
                    if (useLightPrimary) lightColors.accent else Color(primaryDark)
                } else {
                    accent
                }
                // The arrow is tinted from this ARGB int, so it always matches the "see all" text
                // color.
                val iconArgb = iconColor.toArgb()

                NeumorphicBox(
                    pressed = false,
                    onClick = { onAction(MainEvent.RadioShowMore(type)) },
                    modifier = Modifier
                        .height(34.dp)
                        .wrapContentWidth(),
                    backgroundColor = containerColor,
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                    showBorder = false
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.see_all),
                            color = iconColor,
                            style = MaterialTheme.typography.labelMedium
                        )
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            tint = Color(iconArgb),
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // The loading box has the same 120dp height as the LazyRow, so the list below does not
            // jump when cards replace the spinner.
            if (showLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Used as a value with no else branch, so every FeaturedContentType must be
                // covered here.
                val items = when (type) {
                    FeaturedContentType.TOP_BY_FAVORITES -> topByFavorites
                    FeaturedContentType.RECOMMENDED -> recommended
                }
                // An empty list draws nothing, leaving just the tabs and the 8dp spacer.
                if (items.isNotEmpty()) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        contentPadding = PaddingValues(horizontal = 4.dp)
                    ) {
                        // Cards are keyed by id, so ids must be unique within the chosen list.
                        // Tapping a card plays it with that whole list as the snapshot.
                        items(
                            items = items,
                            key = { it.id },
                            contentType = { "featured_radio" }
                        ) { item ->
                            FeaturedRadioItem(
                                radio = item,
                                isFavorite = favoriteIds.value.contains(item.id),
                                onClick = { onPlay(item, items) },
                                onFavoriteChange = { favorite ->
                                    favoriteIds.value = HashSet(favoriteIds.value).apply {
                                        if (favorite) add(item.id) else remove(item.id)
                                    }
                                    onToggleFavorite(item, favorite)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A fixed 160 by 120dp card with the artwork, a favorite toggle in the top corner and the station
 * name on a dark strip along the bottom. On TV it becomes a focusable box with a focus border.
 */
@Composable
fun FeaturedRadioItem(
    radio: PlayableModel,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFavoriteChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The local heart state starts again whenever the radio id or the incoming isFavorite changes.
    // For example, tapping a card that is not a favorite sets favorite to true and reports true;
    // the parent's set then gains the id, and the recreated state stays true.
    var favorite by remember(radio.id, isFavorite) { mutableStateOf(isFavorite) }
    val isTv = LocalIsTv.current
    val background = AppTheme.colors.background
    val shape = MaterialTheme.shapes.medium

    // One content lambda is shared by the TV and phone containers below, so the card body is
    // defined only once.
    val cardContent: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(background)
            ) {
                val context = LocalContext.current
                // The decode size comes from ImageRequestUtils for a base of 240 and the TV flag.
                val imageSize = ImageRequestUtils.scaleIntDown(isTv, 240)
                // Rebuilt only when the radio id changes, so the builder and cache policy are not
                // redone on every recomposition.
                val request = remember(radio.id) {
                    val builder = ImageRequest.Builder(context)
                        .data(radio.getArtWork("") ?: "")
                        .size(imageSize)
                    ImageRequestUtils.applyCachePolicy(builder, isTv).build()
                }
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // On TV a plain IconButton with a white heart is used. Elsewhere a neumorphic
                // button draws pressed while the radio is a favorite.
                if (isTv) {
                    IconButton(
                        onClick = {
                            favorite = !favorite
                            onFavoriteChange(favorite)
                        },
                        modifier = Modifier
                            .padding(4.dp)
                            .size(28.dp)
                            .align(Alignment.TopEnd)
                    ) {
                        Icon(
                            imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .align(Alignment.TopEnd)
                    ) {
                        NeumorphicBox(
                            pressed = favorite,
                            onClick = {
                                favorite = !favorite
                                onFavoriteChange(favorite)
                            },
                            modifier = Modifier.size(32.dp),
                            backgroundColor = background,
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp,
                            showBorder = false
                        ) {
                            Icon(
                                imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(18.dp)
                                    .align(Alignment.Center)
                            )
                        }
                    }
                }

                // A semi-transparent black strip at alpha 0.55 keeps the white one-line name
                // readable over any artwork. A null name shows as empty text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .background(Color.Black.copy(alpha = 0.55f))
                        .padding(12.dp)
                ) {
                    Column(modifier = Modifier) {
                        Text(
                            text = radio.name ?: "",
                            color = Color.White,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                    }
                }
            }
        }
    }

    // The fixed 120dp height matches the LazyRow height in FeaturedContentHeader.
    val sizeModifier = modifier
        .width(160.dp)
        .height(120.dp)

    if (isTv) {
        // On TV the card is focusable and shows a border while focused
        val tvShape = RoundedCornerShape(12.dp)
        val focusBorderColor = Color(0xFFE64F1D)
        // onFocusChanged sits before clickable in the chain, so it sees the focus target that
        // clickable adds. With indication set to null there is no ripple, and the border is the
        // only focus feedback.
        var isFocused by remember { mutableStateOf(false) }
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = sizeModifier
                .then(if (isFocused) Modifier.border(3.dp, focusBorderColor, tvShape) else Modifier)
                .background(background, tvShape)
                .clip(tvShape)
                .onFocusChanged { isFocused = it.isFocused }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
        ) {
            cardContent()
        }
    } else {
        // On phones the Surface is clipped to the theme's medium shape before clickable, so the
        // default ripple stays inside the rounded corners.
        Surface(
            modifier = sizeModifier
                .clip(shape)
                .clickable(onClick = onClick),
            shape = shape,
            color = background,
            tonalElevation = 0.dp
        ) {
            cardContent()
        }
    }
}

/**
 * Creates the looping Lottie view for the filter row's menu button. It is tinted once at creation,
 * which is why the caller recreates it through key when the theme flags change.
 */
private fun createLottieView(
    isColoredTheme: Boolean,
    accent: Color,
    showDivider: Boolean,
    ctx: Context
): LottieAnimationView {
    return LottieAnimationView(ctx).apply {
        setAnimation(R.raw.animation_lottie)
        repeatCount = LottieDrawable.INFINITE
        // colorPrimary is used only when neither an extended theme nor showDivider applies. In
        // every other case the accent passed in is used.
        val tint = if (!isColoredTheme && !showDivider) {
            Color(ContextCompat.getColor(ctx, R.color.colorPrimary))
        } else {
            accent
        }
        val filter = PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_ATOP)
        // KeyPath("**") matches every content in the animation, and SRC_ATOP replaces each color
        // while keeping its alpha, so all layers take the single tint.
        addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback<ColorFilter>(filter)
        )
        // Draws the animation 30% larger around its center without changing the 24dp size the
        // modifier measures.
        scaleX = 1.3f
        scaleY = 1.3f
        // Playback starts as soon as the view is created, and INFINITE repeat keeps it looping
        // while the view exists.
        playAnimation()
    }
}
