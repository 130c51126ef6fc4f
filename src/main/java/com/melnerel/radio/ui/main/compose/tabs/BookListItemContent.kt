/*
 * Renders one book row of a lazy list and keeps its favorite state in local Compose state. That
 * state is seeded from the media data manager, refreshed when the book id changes, and flipped
 * right after each toggle event is sent.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * 书籍列表项内容
 */
@Composable
internal fun LazyItemScope.BookListItemContent(
    books: List<AudioBookModel>,
    onBookClick: (AudioBookModel) -> Unit,
    onEvent: (MainEvent) -> Unit,
    theme: Color,
    index: Int
) {
    // The index must lie within books, or this lookup throws.
    val book = books[index]
    val context = LocalContext.current
    // When the manager is null, every favorite read here falls back to false.
    val dataManager = remember { MediaDataManager.get2(context) }
    // Keyed on book.id so that a slot showing a different book starts with that book's own state.
    val isFavoriteState = remember(book.id) {
        mutableStateOf(dataManager?.isFavorite(book) ?: false)
    }

    // 同步收藏状态
    LaunchedEffect(book.id) {
        val currentFav = dataManager?.isFavorite(book) ?: false
        isFavoriteState.value = currentFav
    }

    // The toggle ignores its argument and rereads the stored status. The event carries the status
    // before the flip: a favorited book sends true, and the toggle then shows false.
    BookListItem(
        model = book,
        onClick = { onBookClick(book) },
        onToggle = { subscribed ->
            val isFavorite = dataManager?.isFavorite(book) ?: false
            onEvent(MainEvent.BookSubscribe(book, isFavorite))
            isFavoriteState.value = !isFavorite
        },
        isToggled = isFavoriteState.value,
        color = theme
    )
}
