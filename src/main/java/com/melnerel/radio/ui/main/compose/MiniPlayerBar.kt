/*
 * Renders a one-row player strip from a PlayerUiSnapshot and reports taps as MainEvent values
 * through onEvent; it starts no playback itself. The snapshot decides what is drawn: the model
 * gives title, artist and fallback cover, a non-empty artwork URL overrides that cover, and the
 * playing and loading flags choose the button's pressed look, icon and event. The player argument
 * defaults to the snapshot in the screen state, so callers holding a separate snapshot, such as
 * the landscape layout, pass theirs in.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The collapsed player: cover, title and artist of the current item and a play/pause button. A
 * tap on the bar opens the full player. Nothing is drawn while no item is loaded or the player is
 * hidden.
 */
@Composable
fun MiniPlayerBar(
    state: MainScreenState,
    onEvent: (MainEvent) -> Unit,
    backgroundColor: Color,
    player: PlayerUiSnapshot = state.player,
) {
    // Both early returns emit nothing, so the bar takes no height in the caller's layout while no
    // model is loaded or the player is hidden.
    val model = player.model ?: return
    if (!player.isPlayerVisible) return
    val context = LocalContext.current
    val colors = AppTheme.colors
    // The server cover when the snapshot carries none (a cover-art update fills artworkUrl).
    val serverCover = remember(model.id) { model.getArtWork(AppPreferences.getPreference(context, "url_cdn")) }
    // A non-empty artworkUrl wins; an empty one falls back to the server cover, which is
    // remembered per model.id and so is worked out again only when the item changes.
    val cover = player.artworkUrl.ifEmpty { serverCover }
    // Clickable sits after background and before padding, so the whole row, including its 12dp and
    // 8dp padding, opens the player.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickable { onEvent(MainEvent.OpenPlayer) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cover is cropped to fill a 48dp square and clipped to 10dp rounded corners.
        AsyncImage(
            model = cover,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1f gives the texts whatever width the cover, spacers and 44dp button leave, so
        // long titles ellipsize on one line instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = model.name.orEmpty(),
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = model.getArtist(),
                color = colors.textSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // While the stream is loading the button shows the loading animation instead of an icon.
        NeumorphicBox(
            pressed = player.isPlaying,
            onClick = { onEvent(if (player.isPlaying) MainEvent.PlayerPause else MainEvent.PlayerPlay) },
            modifier = Modifier.size(44.dp),
            backgroundColor = backgroundColor,
            cornerRadius = 50.dp,
            shadowOffset = 4.dp,
        ) {
            // Loading is checked first, so a stream that is loading shows the animation even while
            // isPlaying is true.
            if (player.isLoading) {
                ComposableSingletons.neumorphicLottieLambda(this)
            } else {
                // The 24dp icon is centred in the 44dp box, leaving a 10dp margin on each side.
                Icon(
                    imageVector = if (player.isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = colors.iconNormal,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                )
            }
        }
    }
}
