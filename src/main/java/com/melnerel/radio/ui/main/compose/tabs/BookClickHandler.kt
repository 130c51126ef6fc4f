/*
 * Binds one book to a click callback so a caller can fire it later without passing the book again.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.AudioBookModel

/**
 * 图书点击处理器
 *
 * 处理图书点击事件，将点击事件转发到外部回调
 */
class BookClickHandler(
    private val onBookClick: (AudioBookModel) -> Unit,
    private val book: AudioBookModel
) {
    /**
     * 处理图书点击
     */
    fun handleClick() {
        onBookClick(book)
    }
}
