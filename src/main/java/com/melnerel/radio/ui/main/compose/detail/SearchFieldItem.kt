/*
 * Renders the search field row of the result list, showing the state's query and sending each edit
 * to the view model's setQuery.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class SearchFieldItem(
    private val accent: Color,
    private val viewModel: BookSearchResultViewModel,
    private val state: androidx.compose.runtime.State<BookSearchResultState>
) {

    @Composable
    fun LazyItemScope.Content() {
        // The text shown comes only from state, so an edit appears only once it reaches that
        // state.
        readResultState(state).query.let { query ->
            searchFieldBridge(query = query, onQueryChange = { viewModel.setQuery(it) }, accent = accent)
        }
    }

    private fun readResultState(state: androidx.compose.runtime.State<BookSearchResultState>): BookSearchResultState = state.value
}
