/*
 * Pages featured radio items, choosing the backend call from the content type given at
 * construction, so one source always serves one kind of list.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType
import io.reactivex.Observable

class FeaturedContentPagingSource(
    private val context: Context,
    private val contentType: FeaturedContentType
) : BasePagingSource<PlayableModel>() {

    override fun fetchPage(page: Int, pageSize: Int): Observable<ResultModel<PlayableModel>> {
        // This when is used as an expression without an else, so every FeaturedContentType value
        // needs its own branch here.
        return when (contentType) {
            FeaturedContentType.TOP_BY_FAVORITES -> RetroRadioNetUtils.loadTopByFavoritesRadios(context, page, pageSize)
            FeaturedContentType.RECOMMENDED -> RetroRadioNetUtils.loadFeaturedRadios(context, page, pageSize)
        }
    }

    /**
     * A null refresh key restarts refreshes from the initial key.
     */
    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? = null
}
