/*
 * Draws the book filter buttons as one lazy list item. It reads the active filter from the books
 * tab state and passes filter choices and the recent-button click back to the caller.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

/**
 * 过滤行
 *
 * 渲染图书过滤按钮和最近按钮
 *
 * @param uiState 图书页状态，提供当前激活的过滤器
 * @param onFilterSelected 过滤器选择回调
 * @param onRecentClick 最近按钮点击回调
 * @param highlighted 是否高亮选中
 * @param color 按钮底色
 */
class FilterRow(
    private val uiState: BooksTabUiState,
    private val onFilterSelected: (BookFeedFilter) -> Unit,
    private val onRecentClick: () -> Unit,
    private val highlighted: Boolean,
    private val color: Color
) {

    /**
     * 渲染过滤按钮
     */
    @Composable
    fun LazyItemScope.renderFilters() {
        // onRecentClick is passed as the row's onSearchClick and highlighted as its isLoading, so
        // both act through those parameters. The horizontal padding here is 3dp, narrower than the
        // 16dp of the collections row.
        BookFilterButtonsRow(
            filter = uiState.filter,
            onFilterSelected = onFilterSelected,
            onSearchClick = onRecentClick,
            isLoading = highlighted,
            color = color,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 3.dp, vertical = 8.dp)
        )
    }
}
