/*
 * Draws a 48dp pill with a search icon and the hint text. It holds no query and takes no text
 * input. Its only output is onClick, which is handed to NeumorphicBox only while isEnabled;
 * otherwise the box gets null. The 24dp corner radius is half the 48dp height.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The podcast tab's search entry: a bar that looks like a search field but only reports the tap,
 * so the search itself opens elsewhere. A disabled bar takes no taps.
 */
@Composable
fun showPodcastSearchBar(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    color: Color,
    isEnabled: Boolean,
) {
    NeumorphicBox(
        pressed = false,
        onClick = if (isEnabled) onClick else null,
        modifier = modifier.height(48.dp),
        backgroundColor = color,
        cornerRadius = 24.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
        showBorder = false,
    ) {
        // The row fills the bar's width and sits at its start, 16dp in from each side, so the hint
        // is cut at the bar's end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription keeps screen readers off the icon; the hint text beside it
            // carries the meaning.
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.iconNormal,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // One line with an ellipsis keeps a long hint from wrapping past the bar's fixed 48dp
            // height.
            Text(
                text = stringResource(R.string.search_hint),
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
