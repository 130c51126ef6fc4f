package com.melnerel.radio.baselibs.paging

import android.util.Log
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import com.melnerel.radio.baselibs.model.ResultModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * 通用的 RxJava Paging3 数据源基类
 *
 * @param T 实体类型
 */
abstract class BasePagingSource<T : Any> : RxPagingSource<Int, T>() {

    companion object {
        private const val TAG = "BasePagingSource"

        /**
         * 将 ResultModel 转换为 LoadResult
         *
         * 业务错误（isResultOk=false）返回 Error，由 Paging3 组件统一处理
         *
         * @param requestedLoadSize 实际请求的页面大小（含预读缓冲）
         * @param offset 请求偏移量
         */
        fun <T : Any> toLoadResult(
            requestedLoadSize: Int,
            offset: Int,
            resultModel: ResultModel<T>
        ): LoadResult<Int, T> {
            // Business failures become Error so Paging shows its error state; the message falls
            // back to "Server error".
            if (!resultModel.isResultOk) {
                return LoadResult.Error(Exception(resultModel.msg ?: "Server error"))
            }
            val list: ArrayList<T> = resultModel.listModels ?: arrayListOf()
            // 下一页 key：仅当本页条数不少于请求的 loadSize 时才有下一页
            val nextKey = if (list.isNotEmpty() && list.size >= requestedLoadSize) {
                offset + list.size
            } else null
            // 上一页 key：本页起始偏移，向前加载时作为上一页的结束位置
            val prevKey = if (offset != 0) offset else null
            return LoadResult.Page(
                data = list,
                prevKey = prevKey,
                nextKey = nextKey
            )
        }
    }

    /**
     * 子类必须实现此方法来提供实际的数据加载逻辑
     *
     * @param offset 当前页的偏移量
     * @param loadSize LoadParams 提供的实际页面大小
     * @return 返回 ResultModel<T> 的数据流，可为 null
     */
    abstract fun fetchPage(offset: Int, loadSize: Int): Observable<ResultModel<T>>?

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // With no anchor, a refresh starts again from key null, which is offset 0.
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null
        // The anchor page's prevKey is preferred, so a refresh reloads from the anchor page's
        // start.
        return anchorPage.prevKey ?: anchorPage.nextKey
    }

    /**
     * The offset and size of the page that params ask for; a null key is the initial load, at
     * initialKey. A prepend key is the end of the range to load, so the page ends right before it.
     */
    protected fun pageRange(params: LoadParams<Int>, initialKey: Int): Pair<Int, Int> {
        val key = params.key ?: initialKey
        val offset = if (params is LoadParams.Prepend) (key - params.loadSize).coerceAtLeast(0) else key
        return offset to if (params is LoadParams.Prepend) key - offset else params.loadSize
    }

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, T>> {
        // A null key is the initial load, so it starts at offset 0.
        val (offset, loadSize) = pageRange(params, 0)
        // 指定订阅线程后转为 Single
        return fetchPage(offset, loadSize)
            ?.subscribeOn(Schedulers.io())
            ?.singleOrError()
            ?.map { toLoadResult(loadSize, offset, it) }
            ?.onErrorReturn { onLoadError(it) }
            ?: Single.just(
                LoadResult.Invalid<Int, T>().also {
                    // A null stream yields Invalid, which makes Paging discard this source and
                    // create a new one.
                    Log.e(TAG, "getListModelFromServer returned null for ${this::class.simpleName}, offset=$offset")
                }
            )
    }

    /**
     * Stream errors become LoadResult.Error instead of breaking the Single.
     */
    private fun onLoadError(error: Throwable): LoadResult<Int, T> {
        Log.e(TAG, "Load error in ${this::class.simpleName}: ${error.message}", error)
        return LoadResult.Error(error)
    }
}
