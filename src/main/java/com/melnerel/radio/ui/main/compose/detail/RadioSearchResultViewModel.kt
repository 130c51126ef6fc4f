/*
 * Pages search results for a free-text query. The raw query goes to searchStateFlow for display,
 * and requestState holds the same string to drive pagingFlow. pagingFlow swaps in a new Pager for
 * each distinct value and keeps loaded pages in viewModelScope.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

internal class RadioSearchResultViewModel(application: Application) : AndroidViewModel(application) {
    private val searchState = MutableStateFlow(RadioResultState())
    val searchStateFlow: StateFlow<RadioResultState> = searchState
    private val requestState = MutableStateFlow("")
    val pagingFlow: Flow<PagingData<PlayableModel>> = requestState
        .flatMapLatest { value ->
            if (value.trim().isBlank()) {
                // A query that is empty or only whitespace gives empty paging data; otherwise the
                // trimmed text is searched.
                flowOf(PagingData.empty())
            } else {
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 30,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                    ),
                    pagingSourceFactory = {
                        PlayablePagingSource(
                            context = getApplication(),
                            query = value.trim(),
                        )
                    },
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    fun updateQuery(value: String) {
        searchState.update { state -> state.copy(query = value) }
        // The untrimmed value is stored, so adding a trailing space counts as a new value and
        // restarts paging with the same trimmed query.
        requestState.value = value
    }
}
