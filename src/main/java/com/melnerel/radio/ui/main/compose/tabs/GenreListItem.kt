/*
 * Wraps the podcast genre section as a lazy list row: the constructor captures the genre list,
 * both click callbacks, the enabled flag and the color, and renderItem hands them unchanged to
 * showPodcastGenresSection.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

import com.melnerel.radio.model.GenreModel

/**
 * Lazy list item showing the podcast genres section.
 */
internal class GenreListItem(
    private val genres: List<GenreModel>,
    private val onClick: () -> Unit,
    private val onGenreClick: (GenreModel) -> Unit,
    private val isEnabled: Boolean,
    private val color: Color,
) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        // The row is fixed to full width with 16dp horizontal and 4dp vertical insets, and callers
        // cannot pass their own modifier.
        showPodcastGenresSection(
            genres = genres,
            onClick = onClick,
            onGenreClick = onGenreClick,
            isEnabled = isEnabled,
            color = color,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
        )
    }
}
