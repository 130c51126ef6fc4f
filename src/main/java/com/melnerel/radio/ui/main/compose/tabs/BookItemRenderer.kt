/*
 * Renders one paged list row as a book item with a favorite toggle. The row reads the book from
 * the paging items and asks the media data manager whether it is a favorite. It keeps that answer
 * in Compose state keyed by book id, and sends clicks and subscribe toggles out through the two
 * callbacks.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.paging.compose.LazyPagingItems
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * 图书项渲染器
 *
 * 负责渲染图书列表中的单个项目。
 *
 * @param items 图书数据列表
 * @param onBookClick 图书点击回调
 * @param onAction 动作回调
 * @param color 卡片底色
 * @param highlighted 是否显示 AI 摘要
 */
class BookItemRenderer(
    private val items: LazyPagingItems<AudioBookModel>,
    private val onBookClick: (AudioBookModel) -> Unit,
    private val onAction: (MainEvent) -> Unit,
    private val color: Color,
    private val highlighted: Boolean
) {

    /**
     * 渲染图书项
     *
     * @param index 列表索引
     */
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // Indexing LazyPagingItems returns null for a placeholder that is not loaded yet, and then
        // nothing is drawn for this row.
        val book = items[index]
        book?.let {
            val context = LocalContext.current
            // The manager may be null, and then every book shows as not favorite.
            val totalMng = remember { MediaDataManager.get2(context) }

            // Keyed on book id, so a row reused for another book starts from that book's own flag
            // instead of the previous one.
            val favoriteState = remember(book.id) {
                mutableStateOf(totalMng?.isFavorite(book) ?: false)
            }

            // Reads the flag again after composition each time the id changes.
            LaunchedEffect(book.id) {
                favoriteState.value = totalMng?.isFavorite(book) ?: false
            }

            val handleBookClick = { onBookClick(book) }
            // The Boolean from the toggle is ignored and the new state is the inverse of what the
            // manager reports now. For example, a stored true sends BookSubscribe(book, true) and
            // shows false at once, without waiting for the event to be handled.
            val handleSubscribe = { _: Boolean ->
                val wasFavorite = totalMng?.isFavorite(book) ?: false
                onAction(MainEvent.BookSubscribe(book, wasFavorite))
                favoriteState.value = !wasFavorite
            }

            BookListItem(
                model = book,
                onClick = handleBookClick,
                onToggle = handleSubscribe,
                isToggled = favoriteState.value,
                color = color,
                showAiSummary = highlighted
            )
        }
    }
}
