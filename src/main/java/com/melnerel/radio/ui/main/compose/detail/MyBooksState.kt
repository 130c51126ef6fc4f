/*
 * Book list and loading flag, defaulting to empty and false.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.AudioBookModel

data class MyBooksState(
    val books: List<AudioBookModel> = emptyList(),
    val isLoading: Boolean = false
)
