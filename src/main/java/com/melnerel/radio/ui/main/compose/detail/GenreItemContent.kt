/*
 * Draws one genre entry with the given color and an 8 dp gap below it, calling back with the genre
 * that was tapped.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.GenreModel

class GenreItemContent(
    private val genres: List<GenreModel>,
    private val onGenreClick: (GenreModel) -> Unit,
    private val color: Color
) {

    @Composable
    fun LazyItemScope.GenreItem(item: Int) {
        // The index must lie within genres, or the lookup throws; the caller supplies it.
        val genre = genres[item]
        GenreItem(genreModel = genre, onClick = { onGenreClick(genre) }, color = color)
        Spacer(modifier = Modifier.height(8.dp))
    }
}
