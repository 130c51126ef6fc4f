/*
 * Pages TV channels by passing each offset and limit to loadTvChannels together with the fixed
 * country and the optional category, type id and channel id. These filters are set at construction
 * and cannot change, so a different filter needs a new instance.
 */
package com.melnerel.radio.ui.main.compose.paging

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.TvChannelModel
import io.reactivex.Observable

class TvChannelListPagingSource(
    private val context: Context,
    private val country: String,
    private val category: String? = null,
    private val typeId: Int = 0,
    private val channelId: Long? = null
) : BasePagingSource<TvChannelModel>() {

    override fun fetchPage(offset: Int, limit: Int): Observable<ResultModel<TvChannelModel>>? {
        return RetroRadioNetUtils.loadTvChannels(context, country, offset, limit, category, typeId, channelId)
    }

    /**
     * A refresh therefore gets a null key.
     */
    override fun getRefreshKey(state: PagingState<Int, TvChannelModel>): Int? {
        return null
    }
}
