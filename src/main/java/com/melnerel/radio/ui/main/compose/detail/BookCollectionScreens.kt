/*
 * Shows three full-screen paged audiobook lists: one for a collection, one for a genre and one for
 * an author's books. Each list is backed by its own ViewModel, keyed by id, so every id keeps a
 * separate instance. Each screen pushes its title and id into the ViewModel from a LaunchedEffect
 * and collects the ViewModel's paging flow into LazyPagingItems. It then lays out a header, a
 * progress bar while the refresh load runs, and the list inside a neumorphic card. System back
 * goes to onClose, and a pull gesture reloads the paging data. The genre screen also reads a
 * keyword and filter type from ViewModel state, which feed a search field placed as the first list
 * row and a sort menu in its header.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsDarkTheme
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.common.AdaptiveBarTitle
import com.melnerel.radio.ui.widget.NeumorphicBox
import com.melnerel.radio.ui.widget.NeoSearchField

/**
 * Paged list of the books in one collection, with a plain header. The list content is shared with
 * the author screen through PagedBookListContent.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookCollectionScreen(
    title: String,
    collectionId: Long,
    onClose: () -> Unit,
    onOpenBook: (AudioBookModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    headerHeight: Dp = 0.dp,
) {
    // The ViewModel constructor takes an Application, so the context's application context is cast
    // to one.
    val application = LocalContext.current.applicationContext as Application
    // The key embeds the id, so collection 42 gets "book_collection_42" and never reuses the
    // ViewModel of another collection. The factory ignores modelClass and builds
    // BookCollectionViewModel, so the unchecked cast holds only because that is the type requested
    // here.
    val viewModel: BookCollectionViewModel = viewModel(key = "book_collection_$collectionId", factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BookCollectionViewModel(application) as T
    })
    viewModel.state.collectAsState()
    // Converts the pagingData flow into items the LazyColumn can index; itemCount grows as further
    // pages arrive.
    val pagingItems = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // Runs once on first composition and again whenever title or collectionId changes, so the
    // ViewModel is told which collection to page before or as the list starts loading.
    LaunchedEffect(title, collectionId) {
        viewModel.setGenre(title, collectionId)
    }

    // System back is sent to onClose, not to onBack, so on this screen it acts like the left-hand
    // close button.
    BackHandler(onBack = onClose)

    // True only while the refresh load (first load or a pulled reload) is Loading. Appending later
    // pages does not set it, so scrolling to the end shows neither indicator.
    val refreshing = pagingItems.loadState.refresh is LoadState.Loading
    // A completed pull calls pagingItems.refresh(), which reloads from the first page. Passing
    // refreshing keeps the indicator in place until that load leaves Loading.
    val pullRefreshState = rememberPullRefreshState(refreshing, { pagingItems.refresh() })
    val focusManager = LocalFocusManager.current
    // The value comes from LocalIsDarkTheme, yet here it gates TV behaviour: when true, scrolling
    // leaves focus alone.
    val isTvPlatform = LocalIsDarkTheme.current

    // The effect restarts each time isScrollInProgress flips. Focus is cleared only on the switch
    // to scrolling and only when isTvPlatform is false, so a focused field loses focus as soon as
    // the list starts to move.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress && !isTvPlatform) {
            focusManager.clearFocus()
        }
    }

    val colors = AppTheme.colors

    // This screen pads for both status and navigation bars; the genre and author screens pad for
    // the status bar only.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.statusBars)
            .windowInsetsPadding(WindowInsets.navigationBars),
        color = colors.background,
    ) {
        // Pull-to-refresh is turned off when isTv is set, leaving the optional refresh button in
        // the header as the only manual reload.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState, enabled = !isTv)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                BookCollectionHeader(
                    title = title,
                    onClose = onClose,
                    isTv = isTv,
                    onBack = onBack,
                    onRefresh = onRefresh,
                )

                // The bar sits between the header and the list and is shown only during a refresh
                // load, alongside the pull indicator.
                if (refreshing) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }

                // weight(1f) gives the card all the height left below the header and the bar. This
                // gives the LazyColumn inside a bounded height, so it can scroll.
                NeoSection(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    cornerRadius = 22.dp,
                    contentPadding = PaddingValues(vertical = 4.dp),
                ) {
                    PagedBookListContent(
                        listState = listState,
                        headerHeight = headerHeight,
                        pagingItems = pagingItems,
                        onOpenBook = onOpenBook,
                    )
                }
            }

            // Declared after the Column inside the same Box, so it draws over the list at the top
            // centre instead of pushing the content down.
            PullRefreshIndicator(
                refreshing = refreshing,
                state = pullRefreshState,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 4.dp),
            )
        }
    }
}

/**
 * Paged list of one genre's books. Its state also carries a search keyword and a filter type, both
 * driven from the header and the list.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookGenreScreen(
    title: String,
    genreId: Long,
    onClose: () -> Unit,
    onOpenBook: (AudioBookModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    headerHeight: Dp = 0.dp,
) {
    val application = LocalContext.current.applicationContext as Application
    val viewModel: BookGenreViewModel = viewModel(key = "book_genre_$genreId", factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BookGenreViewModel(application) as T
    })
    // Delegated state, so reading uiState.keyword or uiState.filterType recomposes the header and
    // list whenever the ViewModel emits.
    val uiState by viewModel.state.collectAsState()
    val pagingItems = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // Reruns whenever title or genreId changes, so updateTitle sets the genre the paging data is
    // built for.
    LaunchedEffect(title, genreId) {
        viewModel.updateTitle(title, genreId)
    }

    BackHandler(onBack = onClose)

    val refreshing = pagingItems.loadState.refresh is LoadState.Loading
    val pullRefreshState = rememberPullRefreshState(refreshing, { pagingItems.refresh() })
    val focusManager = LocalFocusManager.current
    val isTvPlatform = LocalIsDarkTheme.current

    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress && !isTvPlatform) {
            focusManager.clearFocus()
        }
    }

    val colors = AppTheme.colors

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = colors.background,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState, enabled = !isTv)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // showSearch is false because GenreList puts the search field inside the list
                // instead. Both routes still send text to viewModel.updateQuery, and sort choices
                // go to updateSortOrder.
                BookGenreHeader(
                    title = title,
                    keyword = uiState.keyword,
                    filterType = uiState.filterType,
                    onQueryChange = { value -> viewModel.updateQuery(value) },
                    onSortChange = { value -> viewModel.updateSortOrder(value) },
                    onClose = onClose,
                    isTv = isTv,
                    onBack = onBack,
                    onRefresh = onRefresh,
                    showSearch = false,
                )

                if (refreshing) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }

                NeoSection(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    cornerRadius = 22.dp,
                    contentPadding = PaddingValues(vertical = 4.dp),
                ) {
                    // Receives the ViewModel itself so the in-list search field can report typed
                    // text straight to it.
                    GenreList(
                        listState = listState,
                        headerHeight = headerHeight,
                        uiState = uiState,
                        viewModel = viewModel,
                        pagingItems = pagingItems,
                        onOpenBook = onOpenBook,
                    )
                }
            }

            PullRefreshIndicator(
                refreshing = refreshing,
                state = pullRefreshState,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 4.dp),
            )
        }
    }
}

/**
 * Paged list of one author's books. It has no focus-clearing effect, since it has no search field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AuthorBooksScreen(authorId: Long, name: String, onClose: () -> Unit, onOpenBook: (AudioBookModel) -> Unit, onAction: (MainEvent) -> Unit,
    isTv: Boolean = false, onBack: (() -> Unit)? = null, onRefresh: (() -> Unit)? = null, headerHeight: Dp = 0.dp
) {
    val application = LocalContext.current.applicationContext as Application
    val viewModel: AuthorBooksViewModel = viewModel(key = "author_books_$authorId", factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthorBooksViewModel(application) as T
    })
    val uiState by viewModel.state.collectAsState()
    val pagingItems = viewModel.pagedBooks.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // selectAuthor receives the name and id together and is run again when either one changes.
    LaunchedEffect(authorId, name) {
        viewModel.selectAuthor(name, authorId)
    }

    BackHandler(onBack = onClose)

    val refreshing = pagingItems.loadState.refresh is LoadState.Loading
    val pullRefreshState = rememberPullRefreshState(refreshing, { pagingItems.refresh() })

    val colors = AppTheme.colors

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.statusBars),
        color = colors.background,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState, enabled = !isTv)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Uses the ViewModel's name once that name is non-empty. Before then, e.g. on the
                // first frame, the name passed in is shown.
                BookCollectionHeader(
                    title = uiState.name.ifEmpty { name }, onClose = onClose,
                    isTv = isTv, onBack = onBack, onRefresh = onRefresh,
                )

                if (refreshing) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }

                NeoSection(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    cornerRadius = 22.dp,
                    contentPadding = PaddingValues(vertical = 4.dp),
                ) {
                    PagedBookListContent(
                        listState = listState, headerHeight = headerHeight,
                        pagingItems = pagingItems, onOpenBook = onOpenBook,
                    )
                }
            }

            PullRefreshIndicator(
                refreshing = refreshing, state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 4.dp),
            )
        }
    }
}

/**
 * Renders each loaded book as a card below a top inset of headerHeight. With headerHeight at its
 * default of 0.dp, the list starts directly at the top of the card.
 */
@Composable
private fun PagedBookListContent(
    listState: LazyListState,
    headerHeight: Dp,
    pagingItems: LazyPagingItems<AudioBookModel>,
    onOpenBook: (AudioBookModel) -> Unit,
) {
    LazyColumn(state = listState, contentPadding = PaddingValues(top = headerHeight)) {
        // Indexing pagingItems returns the row and also tells the pager which position is in view,
        // which is what triggers loading of further pages. A null entry, meaning a slot whose data
        // is not loaded yet, emits nothing and so takes no height.
        items(count = pagingItems.itemCount) { index ->
            val book = pagingItems[index]
            if (book != null) {
                BookListItemNeomorphic(model = book, onClick = { onOpenBook(book) })
            }
        }
    }
}

@Composable
private fun GenreList(
    listState: LazyListState,
    headerHeight: Dp,
    uiState: BookGenreState,
    viewModel: BookGenreViewModel,
    pagingItems: LazyPagingItems<AudioBookModel>,
    onOpenBook: (AudioBookModel) -> Unit,
) {
    // Same paged rows as PagedBookListContent, preceded by one search field row.
    LazyColumn(state = listState, contentPadding = PaddingValues(top = headerHeight)) {
        // The search field scrolls together with the results
        item {
            BookGenreSearchField(
                value = uiState.keyword,
                onValueChange = { value -> viewModel.updateQuery(value) },
            )
        }
        // Book rows follow the search row. A null entry for a not-yet-loaded slot renders nothing.
        items(count = pagingItems.itemCount) { index ->
            val book = pagingItems[index]
            if (book != null) {
                BookListItemNeomorphic(model = book, onClick = { onOpenBook(book) })
            }
        }
    }
}

/**
 * Header row with three parts. The left holds the close button and an optional refresh button, the
 * middle holds the centred title, and the right holds an optional back button.
 */
@Composable
internal fun BookCollectionHeader(
    title: String,
    onClose: () -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    showSearch: Boolean = true,
    subtitle: String = "",
    onQueryChange: ((String) -> Unit)? = null,
) {
    LocalIsDarkTheme.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 48.dp square with a 50.dp corner radius, so the button is drawn as a circle.
            NeumorphicBox(
                pressed = false,
                onClick = onClose,
                modifier = Modifier.size(48.dp),
                backgroundColor = AppTheme.colors.cardBackground,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_round_arrow_back_24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppTheme.colors.iconNormal,
                )
            }
            // The refresh button exists only when a callback is supplied.
            if (onRefresh != null) {
                NeumorphicBox(
                    pressed = false,
                    onClick = onRefresh,
                    modifier = Modifier.size(48.dp),
                    backgroundColor = AppTheme.colors.cardBackground,
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_round_arrow_back_24),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.iconNormal,
                    )
                }
            }
        }

        // weight(1f) lets the title take the width left between the two button groups. The fixed
        // 48.dp height matches the buttons, keeping the row's height steady.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            AdaptiveBarTitle(title = title)
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shown only when onBack is given. The icon is the main-page drawable when isTv is set
            // and the back arrow otherwise.
            if (onBack != null) {
                NeumorphicBox(
                    pressed = false,
                    onClick = onBack,
                    modifier = Modifier.size(48.dp),
                    backgroundColor = AppTheme.colors.cardBackground,
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(if (isTv) R.drawable.ic_round_mainpage_24 else R.drawable.ic_round_arrow_back_24),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppTheme.colors.iconNormal,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Same three-part row as BookCollectionHeader, with an overflow button that opens a two-entry sort
 * menu, and an optional search field below the row.
 */
@Composable
private fun BookGenreHeader(
    title: String,
    keyword: String,
    filterType: Int,
    onQueryChange: ((String) -> Unit)?,
    onSortChange: (Int) -> Unit,
    onClose: () -> Unit,
    isTv: Boolean,
    onBack: (() -> Unit)?,
    onRefresh: (() -> Unit)?,
    showSearch: Boolean = true,
) {
    LocalIsDarkTheme.current
    // Remembered per header. It is set to true by the overflow button and set back to false by
    // dismissal or by either menu entry.
    var sortMenuExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                NeumorphicBox(
                    pressed = false,
                    onClick = onClose,
                    modifier = Modifier.size(48.dp),
                    backgroundColor = AppTheme.colors.cardBackground,
                    cornerRadius = 50.dp,
                    shadowBlur = 12.dp,
                    shadowOffset = 6.dp,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_round_arrow_back_24),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.iconNormal,
                    )
                }
                if (onRefresh != null) {
                    NeumorphicBox(
                        pressed = false,
                        onClick = onRefresh,
                        modifier = Modifier.size(48.dp),
                        backgroundColor = AppTheme.colors.cardBackground,
                        cornerRadius = 50.dp,
                        shadowBlur = 12.dp,
                        shadowOffset = 6.dp,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_round_arrow_back_24),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppTheme.colors.iconNormal,
                        )
                    }
                }
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                AdaptiveBarTitle(
                    title = title,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The button and the menu share one Box, so the DropdownMenu opens anchored at the
                // button's position.
                Box(contentAlignment = Alignment.TopStart) {
                    NeumorphicBox(
                        pressed = false,
                        onClick = { sortMenuExpanded = true },
                        modifier = Modifier.size(48.dp),
                        backgroundColor = AppTheme.colors.cardBackground,
                        cornerRadius = 50.dp,
                        shadowBlur = 12.dp,
                        shadowOffset = 6.dp,
                    ) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = AppTheme.colors.iconNormal,
                        )
                    }
                    DropdownMenu(
                        expanded = sortMenuExpanded,
                        onDismissRequest = { sortMenuExpanded = false },
                    ) {
                        // Each entry closes the menu before reporting its choice. The first entry
                        // sends 0 and the second sends 1, which the genre screen passes to
                        // updateSortOrder.
                        DropdownMenuItem(
                            text = { Text("最新发布") },
                            onClick = {
                                sortMenuExpanded = false
                                onSortChange(0)
                            },
                        )
                        DropdownMenuItem(
                            text = { Text("我的收藏") },
                            onClick = {
                                sortMenuExpanded = false
                                onSortChange(1)
                            },
                        )
                    }
                }

                if (onBack != null) {
                    NeumorphicBox(
                        pressed = false,
                        onClick = onBack,
                        modifier = Modifier.size(48.dp),
                        backgroundColor = AppTheme.colors.cardBackground,
                        cornerRadius = 50.dp,
                        shadowBlur = 12.dp,
                        shadowOffset = 6.dp,
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = painterResource(if (isTv) R.drawable.ic_round_mainpage_24 else R.drawable.ic_round_arrow_back_24),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = AppTheme.colors.iconNormal,
                            )
                        }
                    }
                }
            }
        }

        // When shown, the field sits under the button row. With onQueryChange null, typing in it
        // calls nothing.
        if (showSearch) {
            NeoSearchField(
                query = keyword,
                onQueryChange = { onQueryChange?.invoke(it) },
                placeholder = stringResource(R.string.search_hint),
            )
        }
    }
}

/**
 * Thin wrapper that gives NeoSearchField the shared search placeholder string.
 */
@Composable
private fun BookGenreSearchField(
    value: String,
    onValueChange: (String) -> Unit,
) {
    NeoSearchField(query = value, onQueryChange = onValueChange,
        placeholder = stringResource(R.string.search_hint))
}

/**
 * One book card with a cover on the left and, to its right, the title over a description. Any tap
 * on the card calls onClick.
 */
@Composable
private fun BookListItemNeomorphic(model: AudioBookModel, onClick: () -> Unit, modifier: Modifier = Modifier) {
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier,
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 22.dp,
        shadowBlur = 14.dp,
        shadowOffset = 7.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cover is cropped into a 64.dp rounded square. The surfaceVariant background
            // fills that square while the image loads or when no image is drawn.
            AsyncImage(
                model = model.image, contentDescription = null, contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(64.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column the width left after the 64.dp cover and the 16.dp
            // spacer.
            Column(horizontalAlignment = Alignment.Start, modifier = Modifier.weight(1f)) {
                // A null name becomes an empty string, and names longer than two lines end with an
                // ellipsis.
                Text(
                    text = model.name.orEmpty(),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // shortDes is used whenever it is non-null, even when empty. des is used only when
                // shortDes is null, and an empty string when both are null.
                Text(
                    text = model.shortDes ?: model.des.orEmpty(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Neumorphic card that insets its content by contentPadding. The three screens pass 4.dp vertical
 * padding, so list rows run to the card's side edges.
 */
@Composable
private fun NeoSection(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 22.dp,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: @Composable () -> Unit,
) {
    NeumorphicBox(
        pressed = false,
        modifier = modifier,
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = cornerRadius,
        shadowBlur = 14.dp,
        shadowOffset = 7.dp,
    ) {
        // The padding sits inside the card, so the card's shadow and corners stay the full size of
        // the modifier the caller passes.
        Box(modifier = Modifier.padding(contentPadding)) {
            content()
        }
    }
}
