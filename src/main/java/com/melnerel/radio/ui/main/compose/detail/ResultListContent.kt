/*
 * Lays out the book search result screen as one lazy column: a search field row first, then one
 * row per audiobook in the paged items. The search field reads the query from the shared result
 * state and sends edits to the view model. Each book row looks up its entry in the paging items by
 * index and reports clicks through onItemClick.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.AudioBookModel

/**
 * List content of the book search result screen.
 */
internal class ResultListContent(
    private val state: androidx.compose.runtime.State<BookSearchResultState>,
    private val viewModel: BookSearchResultViewModel,
    private val items: LazyPagingItems<AudioBookModel>,
    private val accent: Color,
    private val contentPadding: Dp,
    private val listState: LazyListState,
    private val onItemClick: (AudioBookModel) -> Unit
) {

    @Composable
    fun Content() {
            // Rows are spaced 8.dp apart, and the bottom inset is 8.dp plus the caller's padding,
            // so 16.dp of padding gives 24.dp.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 8.dp + contentPadding
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A fixed key keeps the search field as the same item while the book rows below it
                // change.
                item(key = "search_field") {
                    with(
                        SearchFieldItem(
                            accent = accent,
                            viewModel = viewModel,
                            state = state
                        )
                    ) { Content() }
                }

                // Rows have no key, so they are tracked by position; the count follows the paging
                // items, and an entry that is still null renders nothing.
                items(items.itemCount) { index ->
                    with(
                        AudioBookItem(
                            items = items,
                            accent = accent,
                            onItemClick = onItemClick
                        )
                    ) { Content(index) }
                }
            }
    }
}
