package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * The podcast genres row: a title with a "see all" link that calls [onClick], and a horizontal
 * row of genre cards that report the tapped genre. Both kinds of tap are ignored while the section
 * is not enabled. An empty list draws nothing, not even the title.
 */
@Composable
fun showPodcastGenresSection(
    genres: List<GenreModel>,
    onClick: () -> Unit,
    onGenreClick: (GenreModel) -> Unit,
    isEnabled: Boolean,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // An empty list returns before anything is drawn, the title included.
    if (genres.isEmpty()) return
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.browse_title_genres),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = stringResource(R.string.see_all),
                modifier = Modifier.clickable(enabled = isEnabled, onClick = onClick),
                color = AppTheme.colors.accent,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // One card renderer serves every index; it is rebuilt only when the list, the gate or the
        // card colour changes.
        val genreCard = remember(genres, isEnabled, onGenreClick, color) {
            // The isEnabled check runs on each tap. Because isEnabled is a remember key, the
            // captured value is always the current one.
            GenreItemContent(genres, { genre -> if (isEnabled) onGenreClick(genre) }, color)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The items have no keys, so cards are matched by position when the list changes.
            items(genres.size) { index ->
                genreCard(this, index)
            }
        }
    }
}
