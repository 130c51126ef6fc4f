package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melnerel.radio.ui.widget.NeoSearchField

/**
 * Search field of the podcast search results; label is shown as the placeholder.
 */
@Composable
internal fun PodcastSearchField(
    value: String,
    label: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field keeps no text of its own. It shows value, so onQueryChange must feed each edit
    // back for typing to appear.
    NeoSearchField(
        query = value,
        onQueryChange = onQueryChange,
        placeholder = label,
        modifier = modifier,
    )
}
