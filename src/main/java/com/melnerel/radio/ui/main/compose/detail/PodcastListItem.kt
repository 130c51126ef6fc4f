/*
 * Draws one podcast as a tappable card. The cover source is worked out once per podcast id from
 * the model's artwork and the "url_cdn" preference, then loaded by Coil into a rounded square
 * beside a column holding the name and the artist. The card always gets pressed = false, and a tap
 * goes straight to onClick.
 */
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One podcast row: cover, title and author on a neumorphic card; a click opens the podcast.
 */
@Composable
fun PodcastListItem(
    podcast: PodCastModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read during composition, and only the preference lookup inside remember uses
    // it.
    val context = LocalContext.current
    // Keyed on the id, so a reused slot resolves the cover of its new podcast.
    val cover = remember(podcast.id) { podcast.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
    // The caller's modifier is extended with fillMaxWidth, so each row spans the list whatever
    // padding the caller adds.
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 22.dp,
        shadowBlur = 14.dp,
        shadowOffset = 7.dp,
    ) {
        // Centring vertically keeps the 64dp cover level with the texts, whether the title takes
        // one line or two.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the cover as decorative, since the title text beside
            // it names the podcast. Crop fills the whole square and trims the edges of covers that
            // are not square.
            AsyncImage(
                model = cover,
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the texts the width left after the cover and the gap, so a long
            // title wraps and ellipsizes inside the card instead of overflowing it.
            Column(modifier = Modifier.weight(1f)) {
                // A null name shows as empty text; titles longer than two lines end in an
                // ellipsis.
                Text(
                    text = podcast.name.orEmpty(),
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // A null artist shows as empty text, on a single line.
                Text(
                    text = podcast.artistName.orEmpty(),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
