package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.widget.NeoSearchField

/**
 * Search field at the top of a genre's book list; every edit goes to the view model, whose state
 * supplies the text shown.
 */
@Composable
internal fun BookGenreHeaderItem(viewModel: BookGenreViewModel, state: State<BookGenreState>) {
    // The field shows the state's keyword rather than a local copy, so typed text appears only
    // once updateQuery has changed the state.
    NeoSearchField(
        query = state.value.keyword,
        onQueryChange = { value -> viewModel.updateQuery(value) },
        placeholder = stringResource(R.string.detail_genre_search_hint),
        modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
    )
}

/**
 * One book of a genre's paged list. Indexing the paging items can start the next page load; a
 * slot that is not loaded yet draws nothing.
 */
@Composable
internal fun BookGenreBookItem(
    items: LazyPagingItems<AudioBookModel>,
    onItemClick: (AudioBookModel) -> Unit,
    index: Int,
) {
    // Returning early for an unloaded slot emits nothing, leaving an empty item in its place.
    val book = items[index] ?: return
    renderBookListItem(
        book = book,
        onClick = { onItemClick(book) },
        modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp),
    )
}
