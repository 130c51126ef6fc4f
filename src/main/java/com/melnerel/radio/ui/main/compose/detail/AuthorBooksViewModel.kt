/*
 * Exposes a paged list of audio books for the selected author. Each state change makes
 * flatMapLatest build a fresh Pager for that state and drop the previous author's stream. cachedIn
 * keeps loaded pages alive for new collectors within the view model's scope.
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
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
class AuthorBooksViewModel(
    application: Application,
): AndroidViewModel(application) {
    private val _state = MutableStateFlow(AuthorBooksState())
    val state: StateFlow<AuthorBooksState> = _state

    /**
     * The factory captures this state's authorId, so a refresh reloads the same author. Until
     * selectAuthor runs, pages use the initial state's authorId.
     */
    val pagedBooks: Flow<PagingData<AudioBookModel>> = state.flatMapLatest { s ->
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200,
            ),
            pagingSourceFactory = { AudioBookPagingSource(getApplication(), 0, s.authorId, "", 0) },
        ).flow
    }.cachedIn(viewModelScope)

    fun selectAuthor(name: String, id: Long) {
        // A new state object is built instead of a copy, so any other state fields go back to
        // their defaults.
        _state.value = AuthorBooksState(authorId = id, name = name)
    }
}
