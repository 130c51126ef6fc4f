/*
 * Pages the podcasts of one genre, forwarding each page number and page size with genreId to
 * loadGenrePodcasts.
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
 * Paging source for the podcasts of a specific genre.
 */
class PodcastPagingSource2(
    private val context: Context,
    val genreId: Long
) : BasePagingSource<PodCastModel>() {

    override fun fetchPage(page: Int, pageSize: Int): Observable<ResultModel<PodCastModel>> {
        // The arguments here go page, pageSize, genreId, unlike loadGroupRadios, which takes its
        // ids before the page.
        return RetroRadioNetUtils.loadGenrePodcasts(context, page, pageSize, genreId)
    }

    /**
     * A null refresh key makes refreshes start again from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Int, PodCastModel>): Int? = null
}
