package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
    val context = LocalContext.current
    val artwork = remember(playableModel.id) {
        playableModel.getArtWork(AppPreferences.getPreference(context, "url_cdn"))
    }
    // Starts from the model's flag and flips at once on a tap, before the caller's list changes.
    var favorite by remember(playableModel.id, playableModel.isFavorite) { mutableStateOf(playableModel.isFavorite) }
    NeumorphicBox(
        pressed = false,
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
                Text(
                    text = playableModel.name.orEmpty(),
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = playableModel.tags.orEmpty(),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            IconButton(onClick = {
                favorite = !favorite
                onSelectedChange(favorite)
            }) {
                Icon(
                    imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null,
                    tint = if (favorite && selectionAccentColor != Color.Unspecified) selectionAccentColor else AppTheme.colors.iconNormal,
                )
            }
            // The menu button hands the station on through onRemove; the handler shows the station
            // menu with its report action, as the radio tab's menu button does.
            IconButton(onClick = onRemove) {
                Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null, tint = AppTheme.colors.iconNormal)
            }
        }
    }
}
