/*
 * Draws the book collections section as one lazy list item. The collections come from the books
 * tab state, and a selected collection is turned into a name-and-id callback.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 图书集合行
 *
 * 渲染图书合集列表
 *
 * @param uiState 图书页状态，提供合集列表
 * @param onCollectionClick 合集点击回调，参数为合集名称和合集ID
 */
class CollectionsRow(
    private val uiState: BooksTabUiState,
    private val onCollectionClick: (String, Long) -> Unit
) {

    /**
     * 渲染图书集合
     */
    @Composable
    fun LazyItemScope.renderCollections() {
        // A null collection name is passed on as an empty string, so the callback always gets
        // non-null text. The id is passed unchanged.
        BookCollectionsSection(
            list = uiState.collections,
            onCollectionSelected = {
                onCollectionClick(it.name ?: "", it.id)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}
