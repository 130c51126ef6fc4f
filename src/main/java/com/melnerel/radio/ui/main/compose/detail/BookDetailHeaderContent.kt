package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel

/**
 * Header item of the book detail list: the book card with its subscribe state, kept in step with
 * the stored favourite status.
 */
class BookDetailHeaderContent(
    private val book: AudioBookModel,
    private val totalMng: MediaDataManager?,
    private val context: Context,
    private val onOpenDetail: () -> Unit,
    private val isEnabled: Boolean,
    private val onOpenAuthor: () -> Unit,
    private val onOpenGenre: () -> Unit,
    private val onOpenCallback: (() -> Unit)?,
    private val bookState: State<BookDetailUiState?>,
) {
    /**
     * Must be called from a LazyColumn item. It reads the subscribe flag and book state on each
     * composition and hands them to the shared header.
     */
    @Composable
    fun LazyItemScope.ItemContent() {
        val bookId = book.id
        // Starts from the cached favorite status when a manager exists, or false when it doesn't,
        // and resets only when the book id changes.
        val isSubscribed = remember(bookId) { mutableStateOf(totalMng?.isFavorite(book) ?: false) }
        // Both effects skip the update when no manager is present, keeping the remembered
        // initial value above.
        LaunchedEffect(bookId) { totalMng?.let { isSubscribed.updateSubscribed(it.isFavorite(book)) } }
        // A context that is not the main activity leaves the tick at 0, so the tick effect runs
        // only once.
        val activity = remember(context) { context as? RadioONMainActivity }
        // Re-check the subscription whenever the activity's counter changes
        val updatesTick: Long = activity?.getUpdatesTick() ?: 0L
        // Keyed on the tick, so every bump of the activity counter re-queries favorite status for
        // this book.
        LaunchedEffect(updatesTick) { totalMng?.let { isSubscribed.updateSubscribed(it.isFavorite(book)) } }
        // A null onOpenCallback becomes a lambda that does nothing. Reading isSubscribed here
        // makes this item recompose when the flag changes.
        com.melnerel.radio.ui.main.compose.detail.bookDetailHeaderWrapper(book = book, state = bookState.getBookStateWrapper(), onOpenDetail = onOpenDetail, isFilterEnabled = isEnabled, isSubscribed = isSubscribed.getStateFlag(), onOpenAuthor = onOpenAuthor, onOpenGenre = onOpenGenre, onOpenCallback = { onOpenCallback?.invoke() })
    }

    /**
     * Helpers over MutableState<Boolean>. With the default equality policy, writing the same value
     * again triggers no recomposition.
     */
    companion object {
        fun MutableState<Boolean>.updateSubscribed(value: Boolean) {
            setStateFlag(value)
        }

        /**
         * Reading value during composition subscribes the caller to later writes.
         */
        fun MutableState<Boolean>.getStateFlag(): Boolean = value
        fun MutableState<Boolean>.setStateFlag(value: Boolean) {
            this.value = value
        }
    }
}
