/*
 * Pages through authors filtered by a query string held in state. Each query change emits new
 * state, and flatMapLatest swaps in a Pager whose source is built from that query, cancelling the
 * old stream. cachedIn shares loaded pages within the view model's scope.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.AuthorModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

@OptIn(ExperimentalCoroutinesApi::class)
class BookAuthorsViewModel(
    application: Application,
): AndroidViewModel(application) {
    private val _state = MutableStateFlow(BookAuthorsState())
    val state: StateFlow<BookAuthorsState> = _state

    val pagedAuthors: Flow<PagingData<AuthorModel>> = state.flatMapLatest { s ->
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200,
            ),
            pagingSourceFactory = { AuthorPagingSource(getApplication(), s.query) },
        ).flow
    }.cachedIn(viewModelScope)

    fun updateQuery(query: String) {
        // update copies the current state atomically, so only the query changes and the other
        // fields are kept.
        _state.update { it.copy(query = query) }
    }
}
