/*
 * Holds the collection page's title and ID in a state flow and turns each new state into a fresh
 * paged stream of audio books. Callers pick the collection through setGenre. The paged flow
 * follows only the latest state and is cached in the view model's scope.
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

/**
 * 集合页 ViewModel，负责承载集合状态和分页数据。
 */
class BookCollectionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts from a default BookCollectionState, so a pager is built for its default collection ID
     * before setGenre is ever called.
     */
    private val mutableState = MutableStateFlow(BookCollectionState())
    /** 集合页状态 */
    val state: StateFlow<BookCollectionState> = mutableState

    /** 集合页分页数据 */
    val pagingData: Flow<PagingData<AudioBookModel>> = state
        .flatMapLatest { bookState ->
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 30,
                    enablePlaceholders = false,
                    initialLoadSize = 20,
                    maxSize = 200,
                ),
                pagingSourceFactory = {
                    AudioBookPagingSource(
                        application,
                        bookState.collectionId,
                        0,
                        "",
                        0,
                    )
                },
            ).flow
        }
        .cachedIn(viewModelScope)

    /**
     * 设置当前集合标题和 ID。
     */
    fun setGenre(title: String, collectionId: Long) {
        // A new state makes flatMapLatest drop the previous pager and start paging the new
        // collection; a value equal to the current one is not emitted again by the StateFlow.
        mutableState.value = BookCollectionState(title, collectionId)
    }
}
