/*
 * Renders a lazy-list item that holds only a search field. The field shows the current query and
 * passes each edit to the view model's updateQuery. The class is itself the item-content lambda,
 * so the list calls invoke with its item scope.
 */
package com.melnerel.radio.ui.main.compose.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.melnerel.radio.R

/**
 * 搜索列表项：仅显示搜索框。
 */
private class SearchFieldItemContent(
    private val query: String,
    private val viewModel: RadioSearchViewModel
) : @Composable LazyItemScope.() -> Unit {

    private companion object {
        fun onQueryChanged(viewModel: RadioSearchViewModel, text: String) = viewModel.updateQuery(text)
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The edit callback is remembered with viewModel as the key, so the same lambda is reused
        // across recompositions until the view model changes.
        showSearchField(
            hint = stringResource(R.string.hint_search),
            query = query,
            onQueryChanged = remember(viewModel) {
                { value: String -> onQueryChanged(viewModel, value) }
            }
        )
    }
}
