/*
 * Pages radios from one of two lists chosen by isPopular: popular radios through loadRadiosPage or
 * newest radios through loadNewestRadios. Keys are item offsets. loadSingle turns the single
 * server response into a Page whose next key advances by the number of items received, and it maps
 * server failures and Rx errors into LoadResult.Error instead of throwing. getRefreshKey recovers
 * the start offset of the page nearest the anchor, so a refresh reloads from that page.
 */
package com.melnerel.radio.ui.main.compose.paging

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import io.reactivex.Observable
import io.reactivex.Single

class PlayablePagingSource(
    private val context: Context,
    private val isPopular: Boolean,
    private val initialKey: Int
) : BasePagingSource<PlayableModel>() {

    override fun fetchPage(offset: Int, limit: Int): Observable<ResultModel<PlayableModel>>? {
        return if (isPopular) {
            RetroRadioNetUtils.loadRadiosPage(context, offset, limit)
        } else {
            RetroRadioNetUtils.loadNewestRadios(context, offset, limit)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val page = state.closestPageToPosition(anchorPosition)
            // A page's prevKey, when present, is its own offset; otherwise nextKey minus its size
            // gives the same start. For example, nextKey 60 with 20 items yields 40. A page with
            // neither key gives null.
            page?.let { it.prevKey ?: it.nextKey?.minus(it.data.size) }
        }
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, PlayableModel>> {
        // initialKey is passed on as the start offset and also decides below whether backward keys
        // exist.
        val (offset, pageSize) = pageRange(params, initialKey)
        val apiCall = fetchPage(offset, pageSize)
            ?: return Single.just(LoadResult.Error(IllegalStateException("Observable is null")))

        return apiCall.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .singleOrError()
            .map { resultModel: ResultModel<PlayableModel> ->
                if (resultModel.isResultOk) {
                    val items = resultModel.listModels ?: arrayListOf()
                    // For example, offset 40 with pageSize 20: 20 items give nextKey 60, and 12
                    // items give null, which ends forward paging.
                    val nextKey = if (items.isNotEmpty() && items.size >= pageSize) {
                        offset + items.size
                    } else {
                        null
                    }
                    // Backward keys exist only when initialKey is zero or less; prevKey is this
                    // page's offset, where the page before it ends.
                    val prevKey = if (initialKey <= 0 && offset != 0) {
                        offset
                    } else {
                        null
                    }
                    LoadResult.Page(
                        data = items,
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                } else {
                    // A failed server result still arrives as an emission, so it becomes an error
                    // here, with a fixed text when msg is null.
                    LoadResult.Error(Exception(resultModel.msg ?: "Server error"))
                }
            }
            .onErrorReturn { throwable ->
                LoadResult.Error(throwable)
            }
    }
}
