/*
 * Renders one book card in a lazy list. It looks up the model by index, wraps it in a fixed-size
 * neumorphic box with rounded corners, and fills that box with a collection card keyed for artwork
 * by the category string.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * 书籍 Tab 页列表项内容
 */
class BooksTabItemContent(
    private val books: List<CollectionModel>,
    private val onClick: (CollectionModel) -> Unit,
    private val category: String
) {
    @Composable
    fun LazyItemScope.renderBookItem(index: Int) {
        // index must lie in 0 until books.size; any other value throws IndexOutOfBoundsException.
        val item = books[index]
        // 使用 remember 缓存点击回调
        val clickAction = androidx.compose.runtime.remember(onClick, item) {
            { onClick(item) }
        }

        // clickAction is remembered with onClick and item as keys, so the same lambda is reused
        // across recompositions until either changes. pressed is always false here.
        NeumorphicBox(
            pressed = false,
            onClick = clickAction,
            modifier = androidx.compose.ui.Modifier
                .size(width = 160.dp, height = 120.dp)
                .clip(RoundedCornerShape(16.dp)),
            backgroundColor = AppTheme.colors.cardBackground,
            shadowBlur = 16.dp,
            cornerRadius = 16.dp,
            shadowOffset = 8.dp,
            showBorder = false
        ) {
            // CollectionCard's result is invoked with this, the receiver of the NeumorphicBox
            // content block.
            CollectionCard(
                model = item,
                artWorkKey = category
            )(this)
        }
    }
}
