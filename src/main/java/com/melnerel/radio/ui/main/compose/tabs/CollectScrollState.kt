/*
 * Turns a pair of scrolling and empty flags read from Compose state into ScrollStateChanged
 * events.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * 观察滚动状态和空列表状态，并触发相应的事件
 *
 * @param getContext 获取滚动状态和空列表状态的函数
 * @param onAction 事件回调
 */
@Composable
fun collectScrollState(
    getContext: () -> Pair<Boolean, Boolean>,
    onAction: (MainEvent) -> Unit
) {
    // Keyed on the lambda instance, so passing a new lambda on recomposition restarts the
    // collection.
    LaunchedEffect(getContext) {
        // snapshotFlow emits again when the state read inside getContext changes, and it skips a
        // pair equal to the previous one.
        snapshotFlow(getContext)
            .collect { (isScrolling, isEmpty) ->
                onAction(MainEvent.ScrollStateChanged(isScrolling, isEmpty))
            }
    }
}
