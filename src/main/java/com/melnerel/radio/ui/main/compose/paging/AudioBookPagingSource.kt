/*
 * Loads audiobook pages through one of three requests chosen by the constructor ids, each given
 * the keyword. A positive categoryId selects author audiobooks; otherwise a positive albumId
 * selects group audiobooks; otherwise the general list is loaded after sourceType is stored as the
 * audiobook filter preference. loadSingle keys pages by item offset, advancing by the number of
 * items received. It turns a null request, a server failure or a stream error into
 * LoadResult.Error.
 */
package com.melnerel.radio.ui.main.compose.paging

import android.content.Context
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.setting.AppPreferences
import io.reactivex.Observable
import io.reactivex.Single

class AudioBookPagingSource(
    private val context: Context,
    private val albumId: Long,
    private val categoryId: Long,
    private val keyword: String,
    private val sourceType: Int,
    private val startOffset: Int = 0,
    private val timestamp: Long = System.currentTimeMillis()
) : BasePagingSource<AudioBookModel>() {

    override fun fetchPage(offset: Int, limit: Int): Observable<ResultModel<AudioBookModel>>? {
        return when {
            // categoryId is checked first, so it wins when both ids are positive.
            categoryId > 0 -> {
                RetroRadioNetUtils.loadAuthorAudioBooks(context, categoryId, offset, limit, keyword)
            }
            albumId > 0 -> {
                RetroRadioNetUtils.loadGroupAudioBooks(context, albumId, offset, limit, keyword)
            }
            else -> {
                // This runs on every load in this branch, so the preference is rewritten before
                // each page request.
                AppPreferences.setFilterAudioBook(context, sourceType)
                RetroRadioNetUtils.loadAudioBooks(context, offset, limit, keyword)
            }
        }
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, AudioBookModel>> {
        val (offset, pageSize) = pageRange(params, startOffset)
        // A null request becomes an error result rather than a thrown exception.
        val apiCall = fetchPage(offset, pageSize)
            ?: return Single.just(LoadResult.Error(IllegalStateException("Observable is null")))

        // singleOrError needs exactly one emission; an empty or multi-item stream fails and is
        // caught by onErrorReturn below.
        return apiCall.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .singleOrError()
            .map { resultModel: ResultModel<AudioBookModel> ->
                if (resultModel.isResultOk) {
                    val items = resultModel.listModels ?: arrayListOf()
                    // For example, offset 40 with pageSize 20: 20 items give nextKey 60, and 12
                    // items give null, which ends forward paging.
                    val nextKey = if (items.isNotEmpty() && items.size >= pageSize) {
                        offset + items.size
                    } else {
                        null
                    }
                    // Backward paging only exists when the list started at zero; prevKey is this
                    // page's offset, where the page before it ends.
                    val prevKey = if (startOffset <= 0 && offset != 0) {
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
                    // A server failure still reaches map as a normal emission, so it is turned
                    // into an error here, with a fixed text when msg is null.
                    LoadResult.Error(Exception(resultModel.msg ?: "Server error"))
                }
            }
            .onErrorReturn { throwable: Throwable ->
                LoadResult.Error(throwable)
            }
    }
}
