/*
 * Animates a lazy list back to its first item; being a suspend function, it must be called from a
 * coroutine.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyListState

/**
 * 滚动列表到顶部
 *
 * @receiver 列表状态
 */
suspend fun LazyListState.scrollListToTop() {
    animateScrollToItem(0)
}
