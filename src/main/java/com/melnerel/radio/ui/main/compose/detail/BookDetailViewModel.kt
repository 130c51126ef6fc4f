/*
 * Backs a book detail screen with two flows: a state holding loading, description and error, and a
 * cached paged list of the book's episodes. The init call to reload fills the state. The paged
 * flow asks createPagingSource for a BookEpisodesPagingSource whenever the Pager needs a source.
 * Both flows are scoped to viewModelScope, so loaded pages survive recollection.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.R
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookDetailViewModel(
    application: Application,
    private val book: AudioBookModel,
) : AndroidViewModel(application) {
    /**
     * Overwritten on every createPagingSource call, so it refers to the most recently created
     * source.
     */
    private var pagingSource: BookEpisodesPagingSource? = null
    private val mutableUiState = MutableStateFlow(BookDetailUiState(isLoading = true))
    val uiState: StateFlow<BookDetailUiState> = mutableUiState
    /**
     * maxSize 100 meets Paging's rule that maxSize be at least pageSize plus twice
     * prefetchDistance: 20 + 2 × 30 = 80.
     */
    val pagingData: Flow<PagingData<PlayableModel>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 30,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 100,
        ),
    ) { createPagingSource() }.flow.cachedIn(viewModelScope)

    init {
        reload()
    }

    private fun createPagingSource(): BookEpisodesPagingSource {
        val source = BookEpisodesPagingSource(getApplication(), book.id, book.name ?: "")
        pagingSource = source
        return source
    }

    /**
     * Marks the state as loading and clears any old error, then reads the description on the IO
     * dispatcher. Any exception in that read clears the description and shows the error_network
     * string.
     */
    fun reload() {
        viewModelScope.launch {
            mutableUiState.update { state ->
                state.copy(isLoading = true, errorMessage = null)
            }
            try {
                val desc = withContext(Dispatchers.IO) {
                    book.des
                }
                mutableUiState.update { state ->
                    state.copy(isLoading = false, description = desc, errorMessage = null)
                }
            } catch (e: Exception) {
                mutableUiState.update { state ->
                    state.copy(
                        isLoading = false,
                        description = null,
                        errorMessage = getApplication<Application>().getString(R.string.error_network),
                    )
                }
            }
        }
    }
}
