/*
 * Renders the audiobook tab. A route composable connects two view models, the shared scroll-to-top
 * flow and the main event sink to a stateless screen, which lays out one LazyColumn with an
 * optional top bar, a collections banner, a filter and search row, and a book feed. The feed comes
 * from the uiState's recent list when the RECENT filter is selected and from the paging flow
 * otherwise, with a footer that follows the paging append state. Scroll position is reported
 * upward as MainEvent.ScrollStateChanged, and pull-to-refresh reloads both the view model and the
 * paged items.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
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
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AlternateBookItemColor
import com.melnerel.radio.ui.main.compose.DefaultBookItemColor
import com.melnerel.radio.ui.main.compose.LocalScrollToTopFlow
import com.melnerel.radio.ui.main.compose.LocalTabTopBar
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.MainViewModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.widget.NeumorphicBox
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Stateful entry point. It collects uiState and the paging flow from BooksTabViewModel and the
 * main state from MainViewModel, runs the scroll and loading effects, and passes everything to
 * BooksTabScreen. User actions leave through onAction as MainEvent values, while filter changes
 * and refresh go straight to the view model.
 */
@Composable
fun BooksTabRoute(
    onAction: (MainEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: BooksTabViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the flow's current
    // value when the screen becomes visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This one LazyPagingItems instance feeds the non-RECENT list, the footer's load state, retry,
    // and the refresh callback below.
    val books = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()
    val localScrollToTop = LocalScrollToTopFlow.current
    // Only isTvExperience is read from the main state here.
    val mainUi by mainViewModel.mainStateFlow.collectAsStateWithLifecycle()

    // The pair is (content overflows the viewport, list is exactly at top); the floating shortcuts
    // follow it. Because of distinctUntilChanged, it is sent only when this pair changes, not on
    // every scroll frame. For example, with 10 items, the first at index 0 with offset 0, and the
    // last visible at index 9, the pair is (false, true), so one state change is sent.
    LaunchedEffect(listState) {
        // snapshotFlow reruns this block whenever a list-state value it reads changes, which turns
        // scroll and layout updates into a flow of pairs. In collectLatest a (false, false) pair
        // is dropped, so the parent keeps the last state it was sent in that case.
        snapshotFlow {
            val firstItemIndex = listState.firstVisibleItemIndex
            val offset = listState.firstVisibleItemScrollOffset
            // With nothing laid out, the index falls back to 0. For an empty list notAtBottom is
            // then 0 < -1, which is false.
            val lastVisibleItemIndex =
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val itemCount = listState.layoutInfo.totalItemsCount
            val hasItems = itemCount > 0
            // Any scroll offset inside the first item counts as not at top; for example, index 0
            // with offset 12 gives true.
            val notAtTop = firstItemIndex > 0 || offset > 0
            // Example: 30 items with last visible index 12 gives 12 < 29, which is true, so the
            // first element of the pair is true even while the list is at the top.
            val notAtBottom = lastVisibleItemIndex < itemCount - 1
            (hasItems && (notAtTop || notAtBottom)) to (firstItemIndex == 0 && offset == 0)
        }
            .distinctUntilChanged()
            .collectLatest { (shouldRefreshState, atTop) ->
                if (shouldRefreshState || atTop) onAction(MainEvent.ScrollStateChanged(shouldRefreshState, atTop))
            }
    }
    // The scroll-to-top flow is optional; when it is null nothing is collected. Each emission
    // jumps to item 0 without animation, and collectLatest cancels an unfinished jump when a new
    // emission arrives. The effect restarts if a different flow instance is provided.
    LaunchedEffect(localScrollToTop) {
        localScrollToTop?.collectLatest { listState.scrollToItem(0) }
    }

    // Keyed on Unit, so loadCollections runs once when this route enters composition and not again
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadCollections()
    }
    val collectionsLoaded = state.collections.isNotEmpty()
    // Runs when collections switch between empty and non-empty. The banner is inserted as a keyed
    // item above the filters, and LazyColumn keeps the current first visible item in place, so the
    // new banner would land above the viewport. Jumping to 0 reveals it only when the first
    // visible index is 0, 1 or 2, so a user scrolled further down stays where they are.
    LaunchedEffect(collectionsLoaded) {
        if (collectionsLoaded && listState.firstVisibleItemIndex <= 2) {
            listState.scrollToItem(0)
        }
    }
    // needOffset mirrors isTvExperience and is passed as isLoading; BookFilterButtonsRow uses it
    // only to choose the search animation's tint.
    val needOffset = mainUi.isTvExperience
    // A null book from onOpenBook is dropped before any event is sent. onRefresh reloads the view
    // model data and also refreshes the paged items, replacing the screen's default, which
    // refreshes only the paged items.
    BooksTabScreen(
        modifier = modifier,
        state = state,
        books = books,
        isLoading = needOffset,
        listState = listState,
        onFilterSelected = viewModel::selectFilter,
        onOpenBook = { book -> book?.let { onAction(MainEvent.OpenBook(it)) } },
        onSearchClick = { onAction(MainEvent.OpenBookSearch) },
        onOpenCollection = { title, id -> onAction(MainEvent.OpenBookCollection(title, id)) },
        onAction = onAction,
        onRefresh = {
            viewModel.refresh()
            books.refresh()
        }
    )
}

/**
 * Stateless layout of the tab: everything it shows comes from its parameters and composition
 * locals, and every interaction is forwarded through the callbacks. It chooses between the recent
 * list and the paged list by state.filter, and adds pull-to-refresh unless LocalIsDarkTheme is
 * true.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BooksTabScreen(
    state: BooksTabUiState,
    books: LazyPagingItems<AudioBookModel>,
    isLoading: Boolean,
    onFilterSelected: (BookFeedFilter) -> Unit,
    onOpenBook: (AudioBookModel?) -> Unit,
    onSearchClick: () -> Unit,
    onOpenCollection: (String, Long) -> Unit,
    onAction: (MainEvent) -> Unit,
    listState: LazyListState,
    onRefresh: () -> Unit = { books.refresh() },
    modifier: Modifier = Modifier,
) {
    // Transparent background in dark theme
    val isDarkTheme = AppTheme.colors.isDark
    // In dark theme both the Surface and the Box stay transparent, so whatever is drawn behind the
    // tab shows through.
    val backgroundColor = if (isDarkTheme) {
        Color.Transparent
    } else {
        AppTheme.colors.background
    }
    val surface = AppTheme.colors.cardBackground

    // Pull-to-refresh is switched off whenever LocalIsDarkTheme is true. In that case the state is
    // null, so neither the pullRefresh modifier nor the indicator below is applied.
    val pullRefreshDisabled = LocalIsDarkTheme.current
    // Only the refresh load state drives the pull indicator; append loads at the end of the list
    // show the footer spinner instead.
    val isRefreshing = (books.loadState.refresh is LoadState.Loading)
    val pullRefreshState = if (!pullRefreshDisabled) {
        rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = onRefresh,
        )
    } else {
        null
    }
    val topBar = LocalTabTopBar.current
    Surface(
        modifier = modifier.fillMaxSize(),
        color = backgroundColor
    ) {
        val pullIndicatorTopSpacing = 4.dp
        // The optional background is applied first, then pullRefresh, which wraps the whole box so
        // a pull anywhere over the list can trigger it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .let { mod ->
                    // Solid background for light theme
                    if (!isDarkTheme) mod.background(backgroundColor) else mod
                }
                .let { mod -> pullRefreshState?.let { state -> mod.pullRefresh(state) } ?: mod }
        ) {
            // The 8dp vertical contentPadding applies outside all items, including the top bar.
            // Spacing between items is zero, so each BookListItem adds its own bottom spacer.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // The top bar comes from LocalTabTopBar and scrolls with the list as its first
                // item. When it is absent, the collections banner or the filter row becomes index
                // 0.
                if (topBar != null) {
                    item(key = "top_bar") {
                        topBar()
                    }
                }

                // Collections banner (only shown when non-empty)
                if (state.collections.isNotEmpty()) {
                    // Fixed string keys keep the header items apart from the book keys and keep
                    // the scroll position stable when a header appears or disappears.
                    item(key = "collections_header") {
                        BookCollectionsSection(
                            list = state.collections,
                            onCollectionSelected = { onOpenCollection(it.name.orEmpty(), it.id) },
                        )
                    }
                }

                // isLoading reaches only the search button's tint, not the tabs.
                item(key = "filters_row") {
                    BookFilterButtonsRow(
                        filter = state.filter,
                        onFilterSelected = onFilterSelected,
                        onSearchClick = onSearchClick,
                        isLoading = isLoading,
                        color = surface,
                    )
                }

                item(key = "divider") {
                    Spacer(modifier = Modifier.height(0.dp))
                }

                // RECENT reads a plain list from uiState. NEWEST, TRENDING and any other filter
                // share the paged books, so those filters show whatever the current paging flow
                // holds.
                when (state.filter) {
                    BookFeedFilter.RECENT -> {
                        // Recent items are keyed by id, so ids in recentBooks must be unique;
                        // LazyColumn rejects duplicate keys at runtime.
                        items(state.recentBooks, key = { it.id }) { model ->
                            BookListItem(
                                model = model,
                                onClick = { onOpenBook(model) },
                                color = surface,
                            )
                        }
                    }
                    else -> {
                        // Only the TRENDING filter shows the AI summary text in each card.
                        val isTrending = state.filter == BookFeedFilter.TRENDING
                        // count is books.itemCount, which can include placeholders that are not
                        // loaded yet. A null placeholder entry falls back to its index as its key.
                        items(
                            count = books.itemCount,
                            key = { index -> books[index]?.id ?: index },
                        ) { index ->
                            val model = books[index]
                            // Placeholder slots render nothing, so they take no height until their
                            // data arrives.
                            if (model != null) {
                                BookListItem(
                                    model = model,
                                    onClick = { onOpenBook(model) },
                                    color = surface,
                                    showAiSummary = isTrending,
                                )
                            }
                        }
                    }
                }

                // Paging load / error states
                if (state.filter != BookFeedFilter.RECENT) {
                    // This footer shows a spinner while the next page loads and a retry chip when
                    // that load has failed; in any other state it emits no content. It has no
                    // explicit key, so Compose assigns it a positional default.
                    item {
                        if (books.loadState.append is LoadState.Loading) {
                            LoadingIndicator()
                        } else if (books.loadState.append is LoadState.Error) {
                            ErrorIndicator(onClick = { books.retry() })
                        }
                    }
                } else if (state.recentBooks.isEmpty()) {
                    // RECENT has no load state to inspect, so an empty recentBooks list is always
                    // shown as a spinner, with no separate empty-state message.
                    item(key = "recent_empty") {
                        LoadingIndicator()
                    }
                }
            }
            // Drawn after the LazyColumn so it sits on top of it, at top center with 4dp top
            // padding. It appears only when pull-to-refresh is enabled.
            pullRefreshState?.let {
                PullRefreshIndicator(
                    refreshing = isRefreshing,
                    state = it,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = pullIndicatorTopSpacing),
                )
            }
        }
    }
}

/**
 * Centered error footer with an error message and a retry chip that calls onClick. The screen
 * connects it to books.retry, which retries the failed paging load.
 */
@Composable
fun ErrorIndicator(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.error_common),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(12.dp))
            AssistChip(
                onClick = onClick,
                label = {
                    Text(stringResource(R.string.dialog_error_retry_label))
                },
            )
        }
    }
}

/**
 * Full-width, centered, indeterminate spinner with 24dp padding, used as the paging footer and as
 * the empty RECENT placeholder.
 */
@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Titled horizontal strip of collection names. Tapping a name passes the whole CollectionModel to
 * onCollectionSelected.
 */
@Composable
fun BookCollectionsSection(
    list: List<CollectionModel>,
    onCollectionSelected: (CollectionModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list emits nothing at all, not even the title; the screen also checks for emptiness
    // before adding this item.
    if (list.isEmpty()) return
    val cdnUrl = AppPreferences.getPreference(LocalContext.current, "url_cdn")
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.radio_categories),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium),
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Collections are keyed by id. A null name shows as empty text but remains clickable.
            items(list, key = { it.id }) { model ->
                Text(
                    text = model.name ?: "",
                    modifier = Modifier
                        .clickable { onCollectionSelected(model) }
                )
            }
        }
    }
}

/**
 * Row of three filter tabs followed by a circular search button. The tab order is fixed, and the
 * selected tab is derived from the filter parameter rather than stored here, so the selection
 * changes only when the caller passes a new filter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookFilterButtonsRow(
    filter: BookFeedFilter,
    onFilterSelected: (BookFeedFilter) -> Unit,
    onSearchClick: () -> Unit,
    isLoading: Boolean,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val accent = AppTheme.colors.accent
    val tabs = listOf(
        BookFeedFilter.NEWEST to R.string.filter_newest,
        BookFeedFilter.TRENDING to R.string.filter_trending,
        BookFeedFilter.RECENT to R.string.filter_recent,
    )
    // indexOfFirst yields -1 for a filter that is not in the list, and the coercion turns that
    // into 0, so NEWEST appears selected. TRENDING maps to index 1 and RECENT to 2.
    val selectedIndex = tabs.indexOfFirst { it.first == filter }.coerceAtLeast(0)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the tabs take all the width left over after the 8dp spacer and the 40dp
        // search button.
        PrimaryTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.weight(1f),
            containerColor = Color.Transparent,
            indicator = {
                val context = LocalContext.current
                val useAccent = AppTheme.colors.isExtendedTheme ||
                    AppTheme.colors.isDark
                val indicatorColor = if (useAccent) {
                    AppTheme.colors.accent
                } else {
                    // Accent is used in extended or dark themes; otherwise the indicator color is
                    // read from the colorPrimaryDark resource through the current context.
                    Color(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                }
                TabRowDefaults.PrimaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(selectedIndex),
                    color = indicatorColor,
                )
            },
        ) {
            // Each tab reports its own filter on click; tapping the tab that is already selected
            // still calls onFilterSelected.
            tabs.forEachIndexed { index, (f, labelRes) ->
                Tab(
                    selected = index == selectedIndex,
                    onClick = { onFilterSelected(f) },
                    text = { Text(stringResource(labelRes)) },
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // pressed is fixed to false, so this button never shows a pressed state. A 50dp corner
        // radius on a 40dp box makes it a circle.
        NeumorphicBox(
            pressed = false,
            onClick = onSearchClick,
            modifier = Modifier.size(40.dp),
            backgroundColor = color,
            cornerRadius = 50.dp,
            shadowBlur = 12.dp,
            shadowOffset = 6.dp,
            showBorder = false,
        ) {
            val searchLabel = stringResource(R.string.hint_search)
            // The description goes on the Box because neither the icon nor the animation inside it
            // carries one.
            Box(
                modifier = Modifier.fillMaxSize().semantics { contentDescription = searchLabel },
                contentAlignment = Alignment.Center,
            ) {
                val isNeumorphic = AppTheme.colors.isExtendedTheme
                // When LocalIsDarkTheme is true a static icon tinted with the accent is drawn;
                // otherwise a looping Lottie animation is used.
                if (LocalIsDarkTheme.current) {
                    Icon(
                        painter = painterResource(R.drawable.search),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = accent,
                    )
                } else {
                    // Recreate the animation view when its tint inputs change
                    key(isLoading, isNeumorphic) {
                        // AndroidView runs factory only once per instance, so the tint computed
                        // inside it stays fixed until the key changes and the view is rebuilt.
                        AndroidView(
                            factory = { context ->
                                LottieAnimationView(context).apply {
                                    setAnimation(R.raw.play_icon)
                                    repeatCount = LottieDrawable.INFINITE
                                    // Example: a non-extended theme with isLoading false uses
                                    // colorPrimary. If either isNeumorphic or isLoading is true,
                                    // the accent color is used instead.
                                    val tint = if (!isNeumorphic && !isLoading) {
                                        Color(ContextCompat.getColor(context, R.color.colorPrimary))
                                    } else {
                                        accent
                                    }
                                    val colorFilter = PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_ATOP)
                                    // KeyPath("**") matches every layer, and SRC_ATOP keeps each
                                    // shape's alpha while replacing its color, so the whole
                                    // animation takes the single tint.
                                    addValueCallback(
                                        KeyPath("**"),
                                        LottieProperty.COLOR_FILTER,
                                        LottieValueCallback<ColorFilter>(colorFilter),
                                    )
                                    // Scaling by 1.3 enlarges the drawing beyond its 24dp layout
                                    // bounds.
                                    this.scaleX = 1.3f
                                    this.scaleY = 1.3f
                                    playAnimation()
                                }
                            },
                            modifier = Modifier.size(24.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * One book card: cover, title and a two-line description, with an optional star toggle and, when
 * showAiSummary is set, a show more/less control. The toggle is controlled by the caller: it
 * reports the requested value and displays whatever isToggled is passed back.
 */
@Composable
fun BookListItem(
    model: AudioBookModel,
    onClick: () -> Unit,
    onToggle: ((Boolean) -> Unit)? = null,
    isToggled: Boolean = false,
    color: Color = DefaultBookItemColor,
    showAiSummary: Boolean = false,
) {
    val isDark = LocalIsDarkTheme.current
    val isNeumorphic = AppTheme.colors.isExtendedTheme
    val isAlternateColor = color == AlternateBookItemColor
    // Example: a light, non-neumorphic theme with the default color gives a light gray border.
    // Dark theme or AlternateBookItemColor gives a dark gray one, and neumorphic cards get a
    // transparent border.
    val borderColor = if (isNeumorphic) {
        Color.Transparent
    } else {
        Color(if (!isDark && !isAlternateColor) 0xFFE0E0E0 else 0xFF555555)
    }
    // Expansion is held with plain remember, so it is lost whenever this item leaves composition,
    // for example after being scrolled out of the list's composed range.
    var expanded by remember { mutableStateOf(false) }
    // A blank summary counts as none, so a whitespace-only summary falls back to shortDes.
    val summary = model.aiSummary?.takeIf { it.isNotBlank() }
    // Both conditions must hold. A TRENDING card with no summary shows shortDes and no expand
    // control.
    val showSummary = showAiSummary && summary != null
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        NeumorphicBox(
            pressed = false,
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, borderColor, RoundedCornerShape(22.dp)),
            backgroundColor = color,
            cornerRadius = 22.dp,
            shadowBlur = 14.dp,
            shadowOffset = 7.dp,
            showBorder = false,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The surfaceVariant background is drawn behind the image inside the clipped
                    // shape, so it shows while the image loads or when none loads.
                    AsyncImage(
                        model = model.image,
                        contentDescription = null,
                        modifier = Modifier
                            .size(64.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .background(MaterialTheme.colorScheme.surfaceVariant),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = model.name ?: "",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // summary is non-null whenever showSummary is true, so the assertion is
                        // reached only in that case. Otherwise a null or blank shortDes becomes an
                        // empty string.
                        val description = if (showSummary) {
                            summary!!
                        } else {
                            model.shortDes?.takeIf { it.isNotBlank() } ?: ""
                        }
                        // An empty description emits no Text, so the title is not followed by an
                        // empty line.
                        if (description.isNotEmpty()) {
                            Text(
                                text = description,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
                                overflow = if (expanded) TextOverflow.Clip else TextOverflow.Ellipsis,
                                maxLines = if (expanded) Int.MAX_VALUE else 2,
                            )
                        }
                    }
                    // The star button appears only when a toggle callback is given; passing null
                    // removes both the button and its spacer.
                    if (onToggle != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                        // The box shows as pressed while toggled and requests the opposite value
                        // on click.
                        NeumorphicBox(
                            pressed = isToggled,
                            onClick = { onToggle(!isToggled) },
                            modifier = Modifier.size(36.dp),
                            backgroundColor = color,
                            cornerRadius = 50.dp,
                            shadowBlur = 12.dp,
                            shadowOffset = 6.dp,
                            showBorder = false,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.star),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(18.dp),
                                tint = if (isToggled) {
                                    AppTheme.colors.accent
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                },
                            )
                        }
                    }
                }
                if (showSummary) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // This control appears only when a summary is shown, so shortDes text never
                    // expands beyond two lines.
                    Text(
                        text = stringResource(if (expanded) R.string.show_less else R.string.show_more),
                        modifier = Modifier
                            .align(Alignment.End)
                            .clickable { expanded = !expanded },
                        color = AppTheme.colors.accent,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        ),
                    )
                }
            }
        }
        // This 6dp spacer is the only gap between cards, since the list spaces its items by 0dp.
        Spacer(modifier = Modifier.height(6.dp))
    }
}
