/*
 * Supplies pages of genres to the paging library, asking RetroRadioNetUtils for each page with the
 * content type fixed to podcast.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.GenreModel
import io.reactivex.Observable

/**
 * Paging source for loading genres.
 * Loads genres for the podcast content type.
 */
class GenrePagingSource(
    private val context: Context
) : BasePagingSource<GenreModel>() {

    override fun fetchPage(pageNumber: Int, itemsPerPage: Int): Observable<ResultModel<GenreModel>> {
        return RetroRadioNetUtils.loadNewGenres(context, "podcast", pageNumber, itemsPerPage)
    }

    /**
     * Returning null gives a refresh no key from the current scroll position, so the reload starts
     * from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Int, GenreModel>): Int? {
        return null
    }
}
