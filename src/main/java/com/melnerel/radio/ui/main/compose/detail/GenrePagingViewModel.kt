package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.GenreModel
import kotlinx.coroutines.flow.Flow

/**
 * ViewModel for managing genre paging data.
 * Handles paging configuration and data loading for genres.
 * Extends AndroidViewModel to access Application context when needed.
 */
class GenrePagingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Same paging settings as the playable list: pages of 20, prefetch 30, no placeholders.
     * cachedIn keeps the loaded pages for the life of the ViewModel.
     */
    val pagingData: Flow<PagingData<GenreModel>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 30,
            enablePlaceholders = false,
            initialLoadSize = 20
        ),
        pagingSourceFactory = { createPagingSource() }
    ).flow.cachedIn(viewModelScope)

    /**
     * Creates a new instance of GenrePagingSource.
     */
    private fun createPagingSource(): androidx.paging.PagingSource<Int, GenreModel> {
        // A new source is built on each invalidation, since a Pager cannot reuse an invalidated
        // PagingSource.
        return GenrePagingSource(getApplication())
    }
}
