/*
 * Pages podcasts by passing each requested offset and limit unchanged to loadPodcastsPage, with no
 * filter, account check or side effect.
 */
package com.melnerel.radio.ui.main.compose.paging

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.itunes.model.PodCastModel
import io.reactivex.Observable

class PodCastPagingSource(
    private val context: Context
) : BasePagingSource<PodCastModel>() {

    override fun fetchPage(offset: Int, limit: Int): Observable<ResultModel<PodCastModel>>? {
        return RetroRadioNetUtils.loadPodcastsPage(context, offset, limit)
    }

    /**
     * With a null refresh key, a refresh hands load a null key rather than one near the position
     * being viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, PodCastModel>): Int? {
        return null
    }
}
