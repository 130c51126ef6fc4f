/*
 * Draws the station rows of the radio tab. RadioListItem lays out one card: a 56dp artwork, the
 * name over a one-line subtitle, a round favourite toggle and an optional menu button, with the
 * whole card as the play target. It holds no state of its own, so the favourite look follows only
 * isFavorite and each tap just calls back. RadioItemRow adapts the same card to a checked-state
 * callback and drops the menu.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One station row of the radio tab: artwork, name and tags, a favourite toggle and, when
 * [onReport] is given, a menu button. The favourite state comes from the caller; a tap only calls
 * [onFavorite] and the caller flips the state.
 */
@Composable
fun RadioListItem(
    item: PlayableModel,
    isFavorite: Boolean,
    onPlay: () -> Unit,
    onFavorite: () -> Unit,
    onReport: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // The outer card is never drawn pressed; its click plays the station, while the inner toggle
    // and menu button take their own taps.
    NeumorphicBox(
        pressed = false,
        onClick = onPlay,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        backgroundColor = colors.background,
        cornerRadius = 16.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
        showBorder = false,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The artwork is cropped into a 56dp square with the card colour behind it, which
            // shows while the image loads or if it fails.
            AsyncImage(
                model = item.getArtWork(""),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(colors.cardBackground),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Weight 1f gives the text column all the width the fixed-size pieces leave, so long
            // names and subtitles ellipsize instead of pushing the toggle off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.name ?: "",
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Tags describe a station better than its author; rows without either show the
                // name alone.
                val subtitle = item.tags?.takeIf { it.isNotBlank() } ?: item.author.orEmpty()
                // Worked cases: tags "jazz" shows jazz; null tags with author "Night Mix" shows
                // Night Mix; with both missing the subtitle is empty, so the spacer and second
                // line are skipped and the name sits alone.
                if (subtitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = subtitle,
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The toggle's pressed look and icon both follow isFavorite: a filled heart in the
            // accent tint when true, an outlined heart in the normal icon tint when false.
            NeumorphicBox(
                pressed = isFavorite,
                onClick = onFavorite,
                modifier = Modifier.size(36.dp),
                backgroundColor = colors.background,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
                showBorder = false,
            ) {
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(18.dp),
                    tint = if (isFavorite) colors.accent else colors.iconNormal,
                )
            }
            // Only callers that pass onReport get the menu button; RadioItemRow passes null, so
            // its rows end at the toggle.
            if (onReport != null) {
                IconButton(onClick = onReport) {
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = null,
                        tint = colors.iconNormal,
                    )
                }
            }
        }
    }
}

/**
 * A station row whose favourite toggle reports the new checked state instead of a bare tap; it
 * has no menu button.
 */
@Composable
fun RadioItemRow(
    model: PlayableModel,
    isChecked: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The toggle reports the opposite of the current state, so with isChecked true a tap calls
    // onCheckedChange(false). The caller must pass the new value back in, or the heart stays as it
    // was.
    RadioListItem(
        item = model,
        isFavorite = isChecked,
        onPlay = onClick,
        onFavorite = { onCheckedChange(!isChecked) },
        onReport = null,
    )
}
