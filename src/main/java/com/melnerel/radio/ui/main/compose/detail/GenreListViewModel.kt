/*
 * Exposes genre pages as a Flow of PagingData from a Pager, cached in viewModelScope so every
 * collector shares the loaded pages. The Pager calls createPagingSource for each new paging
 * generation, so each refresh gets a fresh GenrePagingSource2.
 */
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

class GenreListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every page, including the first, holds 20 items. The next page is requested within 5 items
     * of the loaded end, and without placeholders unloaded items are not counted in the list size.
     */
    val genres: Flow<PagingData<GenreModel>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20
        ),
        pagingSourceFactory = { createPagingSource() }
    ).flow.cachedIn(viewModelScope)

    private fun createPagingSource(): GenrePagingSource2 {
        return GenrePagingSource2(getApplication())
    }
}
