/*
 * Four book list screens built on DetailListFrame: favourites, the search home, search results and
 * authors. Each gets its view model from the current ViewModelStoreOwner, collects its state and
 * remembers a list scroll state. It then hands these to a content class that draws the list. The
 * progress bar follows each screen's own signal: the favourites state's isLoading, a fixed false
 * on the search home, and the paging refresh state on the results and authors screens.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.AuthorModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * The books the user follows, as kept on the device; read again each time the screen opens.
 * [showCrown] is the toolbar crown flag of the caller; this list does not draw it.
 */
@Composable
fun BookFavoritesScreen(
    onClose: () -> Unit,
    onOpenBook: (AudioBookModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
    showCrown: Boolean = false,
) {
    // viewModel() without a key returns the same instance for the same owner, so reopening the
    // screen under that owner reuses its state.
    val viewModel: MyBooksViewModel = viewModel()
    val state = viewModel.booksState.collectAsState()
    val listState = rememberLazyListState()
    // The title is resolved once and passed both to the frame and to the list content.
    val title = stringResource(R.string.my_books)

    // Keyed on Unit, so refresh runs once each time the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }

    DetailListFrame(title, onClose, isTv, onBack, onRefresh, state.value.isLoading) {
        // Here bottomPadding becomes padding around the list, while the other screens pass it into
        // their content.
        Box(modifier = Modifier.padding(bottom = bottomPadding)) {
            MyBooksListContent(listState, state, onOpenBook, title).Content()
        }
    }
}

/**
 * The book search home: a button to the search, a button to the authors, then the audiobook
 * genres; a genre click opens its books.
 */
@Composable
fun BookSearchScreen(
    onClose: () -> Unit,
    onOpenAuthors: () -> Unit,
    onGenreClick: (GenreModel) -> Unit,
    onOpenSearch: () -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: AudioBookHomeViewModel = viewModel()
    val state = viewModel.state.collectAsState()
    val listState = rememberLazyListState()

    // The fetch runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        viewModel.fetchAudioBooks()
    }

    // loading is fixed to false, so this screen never shows the progress bar.
    DetailListFrame(stringResource(R.string.compose_nav_books), onClose, isTv, onBack, onRefresh, false) {
        // onOpenSearch goes in as onBackClick and onOpenAuthors as onNavigateToAllGenres.
        GenreListContent(
            state = state,
            accent = AppTheme.colors.cardBackground,
            contentPadding = bottomPadding,
            listState = listState,
            onGenreClick = onGenreClick,
            onBackClick = onOpenSearch,
            onNavigateToAllGenres = onOpenAuthors,
        ).Content()
    }
}

/**
 * Books found for [query]; the search field at the top of the results edits it.
 */
@Composable
fun BookSearchResultScreen(
    query: String,
    onClose: () -> Unit,
    onOpenBook: (AudioBookModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: BookSearchResultViewModel = viewModel()
    val state = viewModel.state.collectAsState()
    val items = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // Keyed on query, so each new query is passed to the view model once, and recomposing with the
    // same query does nothing.
    LaunchedEffect(query) {
        viewModel.setQuery(query)
    }

    // The bar shows only during a full refresh, such as after a new query; loading later pages
    // does not show it.
    DetailListFrame(
        stringResource(R.string.search_hint), onClose, isTv, onBack, onRefresh,
        items.loadState.refresh is LoadState.Loading,
    ) {
        ResultListContent(
            state = state,
            viewModel = viewModel,
            items = items,
            accent = AppTheme.colors.cardBackground,
            contentPadding = bottomPadding,
            listState = listState,
            onItemClick = onOpenBook,
        ).Content()
    }
}

/**
 * Audiobook authors, page by page, with a search field; a click opens the author's books.
 */
@Composable
fun BookAuthorsScreen(
    onClose: () -> Unit,
    onOpenAuthor: (AuthorModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: BookAuthorsViewModel = viewModel()
    val state = viewModel.state.collectAsState()
    val items = viewModel.pagedAuthors.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // The progress bar follows the same refresh-only rule as the results screen.
    DetailListFrame(
        stringResource(R.string.authors), onClose, isTv, onBack, onRefresh,
        items.loadState.refresh is LoadState.Loading,
    ) {
        // The arguments are positional, so their order must match AuthorListContent's constructor.
        AuthorListContent(viewModel, bottomPadding, listState, items, onOpenAuthor, state).AuthorListBody()
    }
}
