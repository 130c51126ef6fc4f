/*
 * Combines a pair of station indices with the list's layout info and reports the result as one
 * ScrollStateChanged event.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Raise an event with the list's current scroll state.
 */
suspend fun scrollStateChangedEffect(
  stationLastVisibleItem: Pair<Int, Int>,
  listState: LazyListState,
  onAction: (MainEvent) -> Unit,
) {
  val index_station = stationLastVisibleItem.first
  val index_customstation = stationLastVisibleItem.second

  // Falls back to 0 when no item is laid out.
  val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
  val totalCount = listState.layoutInfo.totalItemsCount

  // canScroll needs at least one item plus a nonzero index or an unseen last item; for example, 10
  // items, last visible index 9 and indices (0,0) give canScroll false and isAtTop true.
  onAction(
    MainEvent.ScrollStateChanged(
      canScroll = totalCount > 0 && (
        index_station > 0 || lastVisibleItemIndex < totalCount - 1 || index_customstation > 0
        ),
      isAtTop = (index_station == 0 && index_customstation == 0)
    )
  )
}
