package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.GenreModel

/**
 * Holds one genre row's data and callbacks, fixed at construction, so a changed genre list or
 * loading flag needs a new instance.
 */
internal class GenreListItem(
    private val genres: List<GenreModel>,
    private val onDismiss: () -> Unit,
    private val onGenreSelected: (GenreModel) -> Unit,
    private val isLoading: Boolean,
    private val color: Long
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        // The scope argument is not used; every field is passed straight through, with 16dp side
        // and 4dp vertical padding.
        showGenres(
            genres = genres,
            onDismiss = onDismiss,
            onGenreSelected = onGenreSelected,
            isLoading = isLoading,
            themeColor = color,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}
