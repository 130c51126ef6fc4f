/*
 * Renders one author entry as a neumorphic card. The portrait URL is built once per author id from
 * the stored CDN preference. Coil then loads it and crops it into a 56dp circle, and the name
 * takes the width that is left.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import com.melnerel.radio.model.AuthorModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One author row of the authors list: round portrait and name; a click opens the author's books.
 */
@Composable
fun AuthorItem(
    authorModel: AuthorModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The context is needed to read the CDN base URL from the app preferences.
    val context = LocalContext.current
    // A relative portrait becomes an authors upload URL on the CDN; keyed on the id so a reused
    // slot resolves its new author.
    val portrait = remember(authorModel.id) {
        // The preference is read only when the id changes, so a changed CDN setting is not picked
        // up while the same author stays in this slot.
        authorModel.getArtWork(AppPreferences.getPreference(context, "url_cdn"))
    }
    // pressed is fixed at false, so the card never shows a held state of its own; the click goes
    // straight to the caller's onClick.
    NeumorphicBox(
        pressed = false,
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 3.dp, vertical = 4.dp),
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 22.dp,
        shadowBlur = 14.dp,
        shadowOffset = 7.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No placeholder or error image is given, so the circle stays blank until the portrait
            // has loaded.
            AsyncImage(
                model = portrait,
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            // With the 56dp portrait, this leaves the name everything beyond 72dp of the row
            // width.
            Spacer(modifier = Modifier.width(16.dp))
            // A null name shows as empty text; a long name wraps to two lines and then ends in an
            // ellipsis.
            Text(
                text = authorModel.name.orEmpty(),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
