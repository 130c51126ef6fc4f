/*
 * Keeps the search text and turns it into a paged stream of podcasts. setQuery writes the raw text
 * into the UI state and into the query flow. flatMapLatest builds a new Pager for each new value
 * and drops the previous one. cachedIn keeps the loaded pages in the view model scope, so new
 * collectors reuse them.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.itunes.model.PodCastModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

@OptIn(ExperimentalCoroutinesApi::class)
class PodcastSearchResultViewModel(application: Application) : AndroidViewModel(application) {
    private val uiState = MutableStateFlow(PodcastSearchState())
    val uiStateFlow: StateFlow<PodcastSearchState> = uiState

    /**
     * MutableStateFlow ignores a value equal to the current one, so setting the same text again
     * builds no new Pager. " abc" and "abc" differ, so they still restart the paging.
     */
    private val query = MutableStateFlow("")
    val pagingData: Flow<PagingData<PodCastModel>> = query
        .flatMapLatest {
            val trimmed = it.trim()
            // Whitespace-only or empty input gives a null keyword to PodcastPagingSource.
            val keyword = if (trimmed.isBlank()) null else trimmed
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 30,
                    enablePlaceholders = false,
                    initialLoadSize = 20
                ),
                pagingSourceFactory = { PodcastPagingSource(getApplication(), keyword) }
            ).flow
        }
        .cachedIn(viewModelScope)

    fun setQuery(value: String) {
        uiState.update { it.copy(query = value) }
        // Updating with a constant is the same as assigning value. The UI state keeps the
        // untrimmed text.
        query.update { value }
    }
}
