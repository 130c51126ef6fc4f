/*
 * Shows a search field above a lazily scrolled list of paged authors, both laid out in one column
 * with 8 dp gaps. The field shows the query held in the shared state and hands every edit to the
 * view model's updateQuery. The list draws one row per paged slot and passes a clicked author to
 * the caller's callback.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.model.AuthorModel

/**
 * All inputs come from the caller; the state is read through state.value during composition, so
 * the field tracks its changes.
 */
class AuthorListContent(
    private val viewModel: BookAuthorsViewModel,
    private val bottomPadding: Dp,
    private val listState: LazyListState,
    private val items: LazyPagingItems<AuthorModel>,
    private val onAuthorClick: (AuthorModel) -> Unit,
    private val state: androidx.compose.runtime.State<BookAuthorsState>
) {

    @Composable
    fun AuthorListBody() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each change goes straight to the view model with no buffering; the field only
            // changes once the view model's state carries the new query.
            SearchBar2(
                query = state.value.query,
                onQueryChange = { q -> submitQuery(viewModel, q) },
            )

            // The bottom padding is content padding, so the last row can still scroll fully into
            // view above it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = bottomPadding
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                buildAuthorList(items, onAuthorClick, this)
            }
        }
    }

    companion object {
        private fun submitQuery(viewModel: BookAuthorsViewModel, query: String) {
            viewModel.updateQuery(query)
        }

        private fun buildAuthorList(
            items: LazyPagingItems<AuthorModel>,
            onAuthorClick: (AuthorModel) -> Unit,
            scope: LazyListScope
        ) {
            // The count can include slots whose page has not loaded; there items[index] is null
            // and the slot draws nothing.
            scope.items(
                count = items.itemCount,
                key = { index -> authorKey(items, index) },
            ) { index ->
                items[index]?.let { item ->
                    AuthorItem(
                        authorModel = item,
                    ) {
                        selectAuthor(onAuthorClick, item)
                    }
                }
            }
        }

        // Uses the author's id as the list key, falling back to the position while the item is not loaded.
        private fun authorKey(items: LazyPagingItems<AuthorModel>, i: Int): Any {
            // For example, an unloaded slot at position 5 gets key 5, which becomes the author's
            // id once its page loads.
            return items[i]?.id ?: i
        }

        private fun selectAuthor(onAuthorClick: (AuthorModel) -> Unit, item: AuthorModel) {
            onAuthorClick(item)
        }
    }
}
