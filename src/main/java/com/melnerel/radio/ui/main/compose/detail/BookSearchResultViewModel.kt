/*
 * Holds a search query in a StateFlow and turns each query into a fresh paged stream of matching
 * audio books. flatMapLatest cancels the previous query's Pager, and cachedIn shares pages within
 * viewModelScope.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.paging.AudioBookPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

class BookSearchResultViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(BookSearchResultState())
    val state: StateFlow<BookSearchResultState> = mutableState
    val pagingData: Flow<PagingData<AudioBookModel>> = state.flatMapLatest { currentState ->
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200,
            ),
        ) {
            // Only the query varies here; the other numeric arguments stay fixed at 0.
            AudioBookPagingSource(getApplication(), 0, 0, currentState.query, 0)
        }.flow
    }.cachedIn(viewModelScope)

    /**
     * update applies the copy atomically. StateFlow does not re-emit a value equal to the current
     * state, so repeating the same query keeps the existing pages.
     */
    fun setQuery(query: String) {
        mutableState.update { state ->
            state.copy(query = query)
        }
    }
}
