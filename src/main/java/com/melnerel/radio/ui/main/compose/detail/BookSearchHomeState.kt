/*
 * State emitted by AudioBookHomeViewModel; genres starts empty until a fetch succeeds.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.GenreModel

data class BookSearchHomeState(
    val genres: List<GenreModel> = emptyList()
)
