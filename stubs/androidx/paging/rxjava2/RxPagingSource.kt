// A small replacement for RxPagingSource of androidx.paging:paging-rxjava2 (not served here): a
// PagingSource whose pages come from an RxJava 2 Single.
package androidx.paging.rxjava2

import androidx.paging.PagingSource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    /** Loads one page; the Single is disposed if the pager cancels the load. */
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> {
        val single = loadSingle(params)
        return suspendCancellableCoroutine { cont ->
            single.subscribe(object : SingleObserver<LoadResult<Key, Value>> {
                override fun onSubscribe(d: Disposable) {
                    cont.invokeOnCancellation { d.dispose() }
                }

                override fun onSuccess(t: LoadResult<Key, Value>) {
                    cont.resume(t)
                }

                override fun onError(e: Throwable) {
                    cont.resumeWithException(e)
                }
            })
        }
    }
}
