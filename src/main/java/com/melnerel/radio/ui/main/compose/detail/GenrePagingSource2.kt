/*
 * Loads all radio genres as a single page. The first load fetches the full list, any later key
 * yields an empty page, and server or network failures become LoadResult.Error.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.GenreModel
import io.reactivex.Single

class GenrePagingSource2(private val context: Context) : RxPagingSource<Int, GenreModel>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, GenreModel>> {
        val position = params.key ?: 0
        // Both page keys are null, so paging ends after the initial load; any nonzero key gets an
        // empty page without a request.
        if (position != 0) return Single.just(LoadResult.Page(emptyList(), null, null))
        return RetroRadioNetUtils.loadAllGenres(context, "radio")
            .firstOrError()
            .map { toLoadResult(it) }
            .onErrorReturn { toErrorResult(it) }
    }

    private fun toLoadResult(result: ResultModel<GenreModel>): LoadResult<Int, GenreModel> {
        return if (result.isResultOk) {
            val list = result.listModels ?: ArrayList<GenreModel>()
            LoadResult.Page(data = list, prevKey = null, nextKey = null)
        } else {
            LoadResult.Error(Exception(result.msg ?: "Server error"))
        }
    }

    private fun toErrorResult(error: Throwable): LoadResult<Int, GenreModel> {
        return LoadResult.Error(error)
    }

    override fun getRefreshKey(state: PagingState<Int, GenreModel>): Int? = null
}
