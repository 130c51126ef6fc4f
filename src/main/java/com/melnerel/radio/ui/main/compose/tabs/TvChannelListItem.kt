/*
 * Draws the rows of the TV channel list and the placeholder used while a row's page loads.
 * TvChannelListItem follows the layout of the radio station row, with the logo fitted rather than
 * cropped, the favourite icon taken from ToggleIconContent and a menu button that always shows.
 * Its favourite state, loading flag and colours all come from the caller, so it keeps no state.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One TV channel row: logo, name and short description, the favourite star and the menu button.
 * The star shows [isFavorite] as given and takes no taps while the list is loading, so a toggle
 * cannot race the reload that follows it.
 */
@Composable
fun TvChannelListItem(
    channel: TvChannelModel,
    isFavorite: Boolean,
    onFavoriteClick: () -> Unit,
    onClick: () -> Unit,
    onMenuClick: () -> Unit,
    themeColor: Color,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
) {
    // The card itself is the channel's open target and is never drawn pressed; themeColor fills
    // both this card and the favourite button.
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = themeColor,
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
            // Fit keeps the whole logo inside the 56dp square and leaves the card colour around a
            // logo that is not square, where the station rows crop.
            AsyncImage(
                model = channel.getArtWork(""),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(AppTheme.colors.cardBackground),
                contentScale = ContentScale.Fit,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = channel.name ?: "",
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null or whitespace-only description hides the second line and its 2dp spacer,
                // leaving the name alone in the column.
                val description = channel.shortDes.orEmpty()
                if (description.isNotBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = description,
                        color = AppTheme.colors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The star's pressed look still follows isFavorite while loading; only its click
            // handler is withheld.
            NeumorphicBox(
                pressed = isFavorite,
                onClick = if (isLoading) null else onFavoriteClick,
                modifier = Modifier.size(36.dp),
                backgroundColor = themeColor,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
                showBorder = false,
            ) {
                ToggleIconContent(isFavorite).icon()
            }
            // Unlike the station row, the menu button is always present and carries a spoken
            // description from the menu_description string.
            IconButton(onClick = onMenuClick) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = stringResource(R.string.menu_description),
                    tint = AppTheme.colors.iconNormal,
                )
            }
        }
    }
}

/**
 * Stands in for a channel row whose page is not loaded yet, at the row's height.
 */
@Composable
fun showChannelPlaceholder(
    themeColor: Color,
    modifier: Modifier = Modifier,
) {
    // 80dp matches a loaded row: the 56dp logo plus 12dp padding above and below gives 80, so rows
    // keep their place when the page arrives. The 16dp corners and theme colour copy the card.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(themeColor),
    )
}
