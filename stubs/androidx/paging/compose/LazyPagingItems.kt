// A small replacement for androidx.paging:paging-compose (not served here): LazyPagingItems and
// collectAsLazyPagingItems, built on the PagingDataPresenter of paging-common 3.3.6, so that the
// Compose lists page for real (item reads send the access hints that load further pages).
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import androidx.paging.CombinedLoadStates
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * The items of a paged [Flow] of [PagingData] as Compose state. Reading [itemCount],
 * [itemSnapshotList] or [loadState] in composition subscribes to their changes.
 */
class LazyPagingItems<T : Any> internal constructor(private val flow: Flow<PagingData<T>>) {

    /**
     * No cached PagingData is passed, so unlike paging-compose a shared flow's last PagingData is
     * not shown at first composition; items arrive only once collection starts.
     */
    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            // Every insert, drop or refresh the presenter applies lands here on the main thread.
            itemSnapshotList = snapshot()
        }
    }

    /** The items presented now, placeholders included (null where an item is not loaded). */
    var itemSnapshotList: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())
        private set

    val itemCount: Int
        get() = itemSnapshotList.size

    /**
     * Until the first state comes in, refresh reads as Loading, so that a screen shows its
     * spinner instead of an empty result.
     */
    var loadState: CombinedLoadStates by mutableStateOf(
        CombinedLoadStates(
            refresh = LoadState.Loading,
            prepend = NOT_LOADING,
            append = NOT_LOADING,
            source = LoadStates(LoadState.Loading, NOT_LOADING, NOT_LOADING)
        )
    )
        private set

    /**
     * The item at [index], or null while it is a placeholder. The read also tells the pager
     * which position is on screen, which is what loads the next pages.
     */
    operator fun get(index: Int): T? {
        presenter.get(index)
        return itemSnapshotList[index]
    }

    /** The item at [index] without telling the pager about the access. */
    fun peek(index: Int): T? = itemSnapshotList[index]

    /** Retries the loads that failed. */
    fun retry() = presenter.retry()

    /** Reloads the data from the start (a new PagingSource). */
    fun refresh() = presenter.refresh()

    internal suspend fun collectPagingData() {
        flow.collectLatest { presenter.collectFrom(it) }
    }

    internal suspend fun collectLoadState() {
        presenter.loadStateFlow.filterNotNull().collect { loadState = it }
    }

    private companion object {
        val NOT_LOADING = LoadState.NotLoading(endOfPaginationReached = false)
    }
}

/**
 * Collects this flow of [PagingData] while in composition and returns its [LazyPagingItems].
 * A new flow instance gives a new LazyPagingItems.
 */
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val items = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(items) { items.collectPagingData() }
    LaunchedEffect(items) { items.collectLoadState() }
    return items
}
