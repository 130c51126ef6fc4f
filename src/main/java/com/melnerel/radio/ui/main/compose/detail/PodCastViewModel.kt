/*
 * Exposes a genre's podcasts as a paged flow, building a new PodcastPagingSource2 for that genre
 * whenever the pager asks and caching loaded pages in the view model's scope.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.Pager
import androidx.paging.cachedIn

import com.melnerel.radio.itunes.model.PodCastModel

import kotlinx.coroutines.flow.Flow

internal class PodCastViewModel(application: Application) : AndroidViewModel(application) {
    fun pagedPodcasts(genreId: Long): Flow<PagingData<PodCastModel>> {
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
            ),
            pagingSourceFactory = { createPagingSource(genreId) },
        ).flow.cachedIn(viewModelScope)
    }

    private fun createPagingSource(genreId: Long): PagingSource<Int, PodCastModel> {
        return PodcastPagingSource2(
            context = getApplication(),
            genreId = genreId,
        )
    }
}
