/*
 * Pages grouped radio items for one book id, filter type and optional keyword by passing each page
 * request straight to loadGroupRadios.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import io.reactivex.Observable

class BookSearchPagingSource(
    private val context: Context,
    private val bookId: Long,
    private val filterType: Int,
    private val keyword: String?
) : BasePagingSource<PlayableModel>() {

    override fun fetchPage(page: Int, pageSize: Int): Observable<ResultModel<PlayableModel>> {
        return RetroRadioNetUtils.loadGroupRadios(context, filterType, bookId, page, pageSize, keyword)
    }

    /**
     * A null refresh key means a refresh reloads from the initial key instead of the current
     * scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? = null
}
