/*
 * Draws one genre as a tappable card, with its artwork loaded asynchronously beside its name. The
 * artwork is resolved against the CDN base URL stored in the app preferences. The card takes the
 * caller's modifier with full width added, and a click goes straight to the caller's callback.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One genre row: artwork and name on a neumorphic card; the whole card is the click target.
 * color is the card colour and defaults to the theme's card background.
 */
@Composable
fun GenreItem(
    genreModel: GenreModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.cardBackground,
) {
    // Read on every composition, but only the remembered block below uses it, so the preference
    // lookup runs again only when the genre id changes.
    val context = LocalContext.current
    // getArtWork turns a relative image into a CDN URL; keyed on the id so a reused slot resolves
    // the artwork of its new genre.
    val artwork = remember(genreModel.id) {
        // A change to the url_cdn preference is not picked up while the id stays the same, because
        // the remembered URL is reused.
        genreModel.getArtWork(AppPreferences.getPreference(context, "url_cdn"))
    }
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = color,
        cornerRadius = 16.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 48dp square with 12dp rounded corners; Crop fills it without distortion and
            // cuts off whatever overflows.
            AsyncImage(
                model = artwork,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Takes all the width left after the image and the 12dp spacer, so a long name ends in
            // an ellipsis on one line instead of widening the card; a null name shows as empty
            // text.
            Text(
                text = genreModel.name.orEmpty(),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
