/*
 * Two genre list screens that share one layout: each collects a paging flow from its own view
 * model, hands the list to DetailListFrame under the genres title and fills it through
 * GenreListLambda. They differ only in the view model and in what a click passes on: the radio
 * screen gives the whole GenreModel, the podcast screen its id and name.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * All radio genres; a click opens the stations of the genre.
 */
@Composable
fun RadioGenresScreen(
    onClose: () -> Unit,
    onGenreClick: (GenreModel) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    // Obtained without a key, so it is the one instance of its class in the current view model
    // store owner and outlives recomposition.
    val viewModel: GenreListViewModel = viewModel()
    val genres = viewModel.genres.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // The loading flag is true only while the first load or a refresh of the paging data runs;
    // loading further pages leaves it false.
    DetailListFrame(
        stringResource(R.string.browse_title_genres), onClose, isTv, onBack, onRefresh,
        genres.loadState.refresh is LoadState.Loading,
    ) {
        GenreListLambda(listState, bottomPadding, genres, onGenreClick).invoke()
    }
}

/**
 * All podcast genres, page by page; a click opens the podcasts of the genre by id and name.
 */
@Composable
fun PodcastGenresScreen(
    onClose: () -> Unit,
    onGenreClick: (Long, String) -> Unit,
    onAction: (MainEvent) -> Unit,
    isTv: Boolean = false,
    onBack: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    bottomPadding: Dp = 0.dp,
) {
    val viewModel: GenrePagingViewModel = viewModel()
    val genres = viewModel.pagingData.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    DetailListFrame(
        stringResource(R.string.browse_title_genres), onClose, isTv, onBack, onRefresh,
        genres.loadState.refresh is LoadState.Loading,
    ) {
        // A missing genre name is sent as an empty string.
        GenreListLambda(listState, bottomPadding, genres) { genre -> onGenreClick(genre.id, genre.name.orEmpty()) }.invoke()
    }
}
