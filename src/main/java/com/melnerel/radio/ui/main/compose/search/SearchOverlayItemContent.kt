/*
 * Renders a lazy-list item that holds a search bar bound to the view model's query. The filter
 * selector is offered only while the query is not blank. Closing the bar clears a non-blank query
 * and dismisses otherwise. Picking a filter saves it to app preferences, writes the shared int
 * state that drives the shown selection, and then refreshes the paged items.
 */
package com.melnerel.radio.ui.main.compose.search

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.R
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences

/**
 * 搜索列表项：带筛选的 SearchBar，查询非空时才提供筛选。
 */
private class SearchOverlayItemContent(
    private val query: String,
    private val viewModel: RadioSearchViewModel,
    private val onDismiss: () -> Unit,
    private val isActive: Boolean,
    private val onSearch: () -> Unit,
    private val onBack: () -> Unit,
    private val onClear: () -> Unit,
    private val context: Context,
    private val items: LazyPagingItems<PlayableModel>,
    private val intState: MutableState<Int>
) : @Composable LazyItemScope.() -> Unit {

    private companion object {
        fun onQueryChanged(viewModel: RadioSearchViewModel, text: String) = viewModel.updateQuery(text)
        /**
         * Example: with query "jazz", the query is reset to "" and the bar stays open; with "" or
         * "   ", onDismiss runs, because whitespace-only text counts as blank.
         */
        fun onClearOrDismiss(query: String, viewModel: RadioSearchViewModel, onDismiss: () -> Unit) {
            if (query.isNotBlank()) viewModel.updateQuery("") else onDismiss()
        }

        fun onSelectionChanged(
            context: Context,
            items: LazyPagingItems<PlayableModel>,
            state: MutableState<Int>,
            value: Int
        ) {
            // The new filter is saved first, then the state is updated, and only then is the paged
            // list reloaded.
            AppPreferences.setFilterRadio(context, value)
            state.value = value
            items.refresh()
        }
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        SearchBar(
            placeholder = stringResource(R.string.hint_search),
            query = query,
            onQueryChanged = remember(viewModel) {
                { value: String -> onQueryChanged(viewModel, value) }
            },
            onCloseClick = remember(query, viewModel, onDismiss) {
                { onClearOrDismiss(query, viewModel, onDismiss) }
            },
            active = isActive,
            onSearch = onSearch,
            onBack = onBack,
            onClear = onClear.takeIf { query.isBlank() },
            onSelectionChanged = if (query.isNotBlank()) {
                // This remember runs only in the non-blank branch and is keyed on context and
                // items.
                remember(context, items) {
                    { value: Int ->
                        onSelectionChanged(context, items, intState, value)
                    }
                }
            } else {
                // A null callback here, together with a null selectionIndex below, means no filter
                // selection is offered while the query is blank.
                null
            },
            selectionIndex = if (query.isNotBlank()) intState.value else null,
            enabled = true
        )
    }
}
