package com.melnerel.radio.ui.main.compose.detail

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
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.R
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One episode row of a podcast or an audiobook: artwork, title, author and listening progress,
 * with a download button and a favourite toggle. onLike is the download action, and isPlaying
 * tells that the episode is already stored on the device, which the download button shows.
 * onFavoriteToggled receives the new favourite value. dynamicURL is the artwork to show.
 */
@Composable
fun PlayableItemScreen(
    episode: PlayableModel,
    onClick: () -> Unit,
    onLike: () -> Unit,
    onFavoriteToggled: (Boolean) -> Unit,
    isPlaying: Boolean,
    isFavorite: Boolean,
    dynamicURL: String,
    modifier: Modifier = Modifier,
) {
    // The whole card runs onClick. The download and favourite buttons take their own clicks.
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier,
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 18.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
        ) {
            // Artwork, text column and the two buttons sit on one row, centred vertically.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 52.dp artwork is cropped to fill its square and clipped to 12.dp corners.
                AsyncImage(
                    model = dynamicURL,
                    contentDescription = null,
                    modifier = Modifier
                        .size(52.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The text column takes whatever width the artwork and the two buttons leave.
                Column(modifier = Modifier.weight(1f)) {
                    // A null name shows as empty; long names wrap to two lines, then ellipsize.
                    Text(
                        text = episode.name.orEmpty(),
                        color = AppTheme.colors.textPrimary,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The author line is left out when there is none, so a title-only row stays
                    // compact.
                    val author = episode.author
                    if (!author.isNullOrBlank()) {
                        Text(
                            text = author,
                            color = AppTheme.colors.textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The click always calls onLike, also when the episode is already stored. Only the
                // icon and its tint change with isPlaying.
                IconButton(onClick = onLike) {
                    Icon(
                        imageVector = if (isPlaying) Icons.Filled.DownloadDone else Icons.Filled.Download,
                        contentDescription = stringResource(R.string.download),
                        tint = if (isPlaying) AppTheme.colors.accent else AppTheme.colors.iconNormal,
                    )
                }
                // The toggle reports the opposite of the shown value; the caller owns the state.
                IconButton(onClick = { onFavoriteToggled(!isFavorite) }) {
                    // A filled accent heart shows when isFavorite is true, and an outlined heart
                    // in the normal icon colour otherwise.
                    Icon(
                        imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = stringResource(R.string.favorite),
                        tint = if (isFavorite) AppTheme.colors.accent else AppTheme.colors.iconNormal,
                    )
                }
            }
            // Saved progress is drawn only once listening has started; a completed episode shows a
            // full bar.
            if (episode.progressCompleted || episode.progressPercent > 0f) {
                // The 8.dp gap is added only together with the bar, so a row without progress has
                // no empty space at the bottom.
                Spacer(modifier = Modifier.height(8.dp))
                // progressPercent is on a 0 to 100 scale: 62.4 gives 0.624, and anything over 100
                // is clamped to 1. A completed episode always shows a full bar.
                LinearProgressIndicator(
                    progress = { if (episode.progressCompleted) 1f else (episode.progressPercent / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.accent,
                )
            }
        }
    }
}

/**
 * An audiobook chapter row: the episode row with the chapter's own artwork.
 */
@Composable
internal fun bookEpisodeRowWrapper(
    media: PlayableModel,
    onClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onFavorite: (Boolean) -> Unit,
    downloaded: Boolean,
    faved: Boolean,
    modifier: Modifier = Modifier,
) {
    // The context is used only to read the CDN preference for the chapter artwork.
    val context = LocalContext.current
    // Keyed on the id, so the artwork URL is resolved once per chapter.
    val artwork = remember(media.id) { media.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
    // downloaded is passed as isPlaying, which drives the download icon, and onDownloadClick is
    // passed as onLike.
    PlayableItemScreen(
        episode = media,
        onClick = onClick,
        onLike = onDownloadClick,
        onFavoriteToggled = onFavorite,
        isPlaying = downloaded,
        isFavorite = faved,
        dynamicURL = artwork,
        modifier = modifier,
    )
}
