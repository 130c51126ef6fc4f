package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import io.reactivex.Observable

/**
 * Paging source for loading radio stations.
 * Handles paging logic and data fetching for the given query.
 * Applies content filter from AppPreferences.
 */
class PlayablePagingSource(
    private val context: Context,
    private val query: String?
) : BasePagingSource<PlayableModel>() {

    /**
     * The filter is read again on every page, so a changed preference affects later pages, and
     * pages of one list can mix filters.
     */
    override fun fetchPage(pageNumber: Int, itemsPerPage: Int): Observable<ResultModel<PlayableModel>> {
        val filterRadio = AppPreferences.getFilterRadio(context)
        return RetroRadioNetUtils.loadRadios(context, pageNumber, itemsPerPage, filterRadio, query)
    }

    /**
     * Null refresh key: a refresh restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? {
        return null
    }
}
