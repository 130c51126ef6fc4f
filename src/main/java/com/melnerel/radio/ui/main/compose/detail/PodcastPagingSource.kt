/*
 * Supplies pages of podcasts for an optional search query to the paging library, passing page
 * number, page size and query to RetroRadioNetUtils unchanged.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.itunes.model.PodCastModel
import io.reactivex.Observable

/**
 * Paging source for loading podcasts.
 * Handles paging logic and data fetching for the given query.
 */
class PodcastPagingSource(
    private val context: Context,
    private val query: String?
) : BasePagingSource<PodCastModel>() {

    override fun fetchPage(pageNumber: Int, itemsPerPage: Int): Observable<ResultModel<PodCastModel>> {
        return RetroRadioNetUtils.loadPodcasts(context, pageNumber, itemsPerPage, query)
    }

    /**
     * A null refresh key makes invalidation reload from the initial key rather than near the
     * visible items.
     */
    override fun getRefreshKey(state: PagingState<Int, PodCastModel>): Int? {
        return null
    }
}
