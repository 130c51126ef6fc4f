/*
 * Holds two composables: a podcast row built from a PodCastModel, and a plain placeholder sized
 * like that row. The row keeps no state. A tap on the card goes to onPodcastClick, and a tap on
 * the bell goes to onControllerClick. Both the bell's sunken look and its icon follow
 * isSubscribed, so the caller must pass the new value after a tap before either changes. One color
 * parameter paints both the card and the bell.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One podcast row: cover, title and author, and the subscribe bell. The bell shows [isSubscribed]
 * as given and only reports the tap through [onControllerClick].
 */
@Composable
fun showPodcastListItem(
    item: PodCastModel,
    onPodcastClick: () -> Unit,
    onControllerClick: () -> Unit,
    isSubscribed: Boolean,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // pressed is always false, so the card is always drawn raised.
    NeumorphicBox(
        pressed = false,
        onClick = onPodcastClick,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = color,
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
            // The cover is cropped to a 56dp square, with cardBackground behind it until, or
            // unless, an image loads.
            AsyncImage(
                model = item.getArtWork(""),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(AppTheme.colors.cardBackground),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column only the width left after the cover, the spacers
            // and the 40dp bell, so long text is cut with an ellipsis instead of pushing the bell
            // out.
            Column(modifier = Modifier.weight(1f)) {
                // A null name draws an empty title, and the row is still shown.
                Text(
                    text = item.name ?: "",
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The author falls back to the description, as in the favorites list.
                val subtitle = item.artistName ?: item.description.orEmpty()
                // An empty subtitle drops both the spacer and the line. A non-null but empty
                // artistName stays as the subtitle without falling back to the description, so
                // that row also shows only the title.
                if (subtitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = subtitle,
                        color = AppTheme.colors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // pressed follows isSubscribed, so a subscribed podcast shows a sunken bell.
            NeumorphicBox(
                pressed = isSubscribed,
                onClick = onControllerClick,
                modifier = Modifier.size(40.dp),
                backgroundColor = color,
                cornerRadius = 50.dp,
                shadowBlur = 12.dp,
                shadowOffset = 6.dp,
                showBorder = false,
            ) {
                // The icon is chosen from the same isSubscribed flag as the pressed look, so the
                // two always agree.
                PodcastIconContent(isSubscribed).icon()
            }
        }
    }
}

/**
 * Stands in for a podcast row whose page is not loaded yet; it has the row's height so the list
 * does not jump when the item arrives.
 */
@Composable
fun showPodcastListItemPlaceholder(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // 80dp is the 56dp cover plus 12dp of padding above and below, which is the row's height
    // whenever the text column is no taller than the cover.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(color),
    )
}
