/*
 * Loads TV channel pages with a suspending load and a blocking request, instead of going through
 * an Rx base class. Keys are item offsets that start at 0 and move by the requested load size in
 * each direction. A short or empty page ends forward paging. Server failures and thrown exceptions
 * both become LoadResult.Error. getRefreshKey returns null, so a refresh starts again from offset
 * 0.
 */
package com.melnerel.radio.ui.main.compose.paging

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.TvChannelModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Paging source for TV channels.
 */
class TvChannelPagingSourceTv(
    private val context: Context,
    private val country: String,
    private val category: String?,
    private val typeId: Int,
    private val channelId: Long?
) : PagingSource<Int, TvChannelModel>() {

    override fun getRefreshKey(state: PagingState<Int, TvChannelModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TvChannelModel> {
        // Moves the synchronous request onto the IO dispatcher so it does not block the calling
        // thread.
        return withContext(Dispatchers.IO) {
            try {
                // A null key, as on the first load or on refresh, means offset 0.
                val offset = params.key ?: 0
                val pageSize = params.loadSize

                val result = RetroRadioNetUtils.getTvChannelsSync(
                    context, country, offset, pageSize, category, typeId, channelId
                )

                if (result.isResultOk) {
                    val items = result.listModels ?: emptyList()
                    val nextKey = if (items.isNotEmpty() && items.size >= pageSize) {
                        offset + pageSize
                    } else {
                        null
                    }
                    // Both neighbour keys step by loadSize. For example, offset 40 with loadSize
                    // 20 gives prevKey 20 and, on a full page, nextKey 60.
                    val prevKey = if (offset == 0) null else offset - pageSize

                    LoadResult.Page(
                        data = items,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else {
                    LoadResult.Error(Exception(result.msg ?: "Server error"))
                }
            } catch (e: Exception) {
                // Exceptions thrown by the request are reported as an error page rather than
                // crashing the load.
                LoadResult.Error(e)
            }
        }
    }
}
