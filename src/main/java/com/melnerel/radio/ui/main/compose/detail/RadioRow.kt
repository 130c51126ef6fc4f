package com.melnerel.radio.ui.main.compose.detail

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
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One station row of a radio detail list. A click plays the station; the heart reports the new
 * favourite value through onSelectedChange, tinted with selectionAccentColor when set; the menu
 * button calls onRemove, which the screens send on as a radio report.
 */
@Composable
fun RadioRow(
    playableModel: PlayableModel,
    onPlay: () -> Unit,
    onSelectedChange: (Boolean) -> Unit,
    onRemove: () -> Unit,
    selectionAccentColor: Color,
    modifier: Modifier = Modifier,
) {
    // This row never shows itself as playing, and its key stays at 0, so the heart resets only
    // when the station or its isFavorite changes.
    RadioRowContent(
        model = playableModel,
        isFavorite = playableModel.isFavorite,
        favoriteKey = 0L,
        isSelected = false,
        favoriteTint = selectionAccentColor,
        onPlay = onPlay,
        onFavoriteChange = onSelectedChange,
        onMenu = onRemove,
        modifier = modifier,
    )
}

/**
 * The station row of the radio lists. A click plays the station (onPlayModel), the heart reports
 * the new favourite value, and the menu button calls onClick, which the lists send on as a radio
 * report. isSelected highlights the station that is playing; a new refreshKey resets the row's
 * favourite flag to isFavorite.
 */
@Composable
fun showRadioDetail(
    model: PlayableModel,
    onPlayModel: () -> Unit,
    onFavoriteToggle: (Boolean) -> Unit,
    onClick: () -> Unit,
    isSelected: Boolean,
    refreshKey: Long,
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
) {
    // Color.Unspecified makes a filled heart fall back to the theme accent.
    RadioRowContent(
        model = model,
        isFavorite = isFavorite,
        favoriteKey = refreshKey,
        isSelected = isSelected,
        favoriteTint = Color.Unspecified,
        onPlay = onPlayModel,
        onFavoriteChange = onFavoriteToggle,
        onMenu = onClick,
        modifier = modifier,
    )
}

/**
 * Stand-in for a station row whose page is still loading: the same card and height, with grey
 * blocks where the artwork and texts go. A new refreshKey restarts it with the list.
 */
@Composable
fun showRadioDetailPlaceholder(
    refreshKey: Long,
    modifier: Modifier = Modifier,
) {
    // A new refreshKey throws away this placeholder's composition and builds it again from
    // scratch.
    key(refreshKey) {
        NeumorphicBox(
            pressed = false,
            modifier = modifier.fillMaxWidth(),
            backgroundColor = AppTheme.colors.cardBackground,
            cornerRadius = 18.dp,
            shadowBlur = 12.dp,
            shadowOffset = 6.dp,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One grey shade, the secondary text colour at 20% alpha, is shared by all three
                // blocks.
                val block = AppTheme.colors.textSecondary.copy(alpha = 0.2f)
                // 56 dp plus 12 dp padding above and below gives the 80 dp height of a loaded row.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(block),
                )
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) takes the width left after the 56 dp block and the 12 dp gap, so the
                // 0.6 and 0.4 fractions below are parts of that remainder.
                Column(modifier = Modifier.weight(1f)) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(block),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .height(12.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(block),
                    )
                }
            }
        }
    }
}

/**
 * Shared body of both station rows. favoriteKey only restarts the local heart state. favoriteTint
 * set to Color.Unspecified means the accent colour.
 */
@Composable
private fun RadioRowContent(
    model: PlayableModel,
    isFavorite: Boolean,
    favoriteKey: Long,
    isSelected: Boolean,
    favoriteTint: Color,
    onPlay: () -> Unit,
    onFavoriteChange: (Boolean) -> Unit,
    onMenu: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // The artwork is worked out once per station id, so a change to the "url_cdn" preference shows
    // only after the id changes.
    val artwork = remember(model.id) {
        model.getArtWork(AppPreferences.getPreference(context, "url_cdn"))
    }
    // Starts from isFavorite and flips at once on a tap, before the caller's list changes; a new
    // station, flag or key starts it again.
    var favorite by remember(model.id, isFavorite, favoriteKey) { mutableStateOf(isFavorite) }
    // pressed draws the playing station sunken. A click anywhere on the card outside the two
    // buttons plays it.
    NeumorphicBox(
        pressed = isSelected,
        onClick = onPlay,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 18.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                model = artwork,
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // A null name or tag line is shown as empty text, so the row keeps its height.
                Text(
                    text = model.name.orEmpty(),
                    // The playing station's name takes the accent colour.
                    color = if (isSelected) AppTheme.colors.accent else AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = model.tags.orEmpty(),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The local flag flips first, so the caller gets the new value and the icon changes
            // before the caller's list catches up.
            IconButton(onClick = {
                favorite = !favorite
                onFavoriteChange(favorite)
            }) {
                Icon(
                    imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null,
                    tint = when {
                        // An empty heart always uses iconNormal, whatever favoriteTint is.
                        !favorite -> AppTheme.colors.iconNormal
                        // Only a specified tint overrides the accent.
                        favoriteTint != Color.Unspecified -> favoriteTint
                        else -> AppTheme.colors.accent
                    },
                )
            }
            // The menu button hands the station on; the handler shows the station menu with its
            // report action, as the radio tab's menu button does.
            IconButton(onClick = onMenu) {
                Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null, tint = AppTheme.colors.iconNormal)
            }
        }
    }
}
