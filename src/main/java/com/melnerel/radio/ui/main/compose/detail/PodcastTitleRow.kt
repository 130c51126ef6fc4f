/*
 * Wraps PodcastSearchField with fixed padding and forwards the query, label and change callback
 * unchanged. It holds no state of its own.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PodcastTitleRow(
    private val query: String,
    private val label: String,
    private val onQueryChange: (String) -> Unit
) {
    @Composable
    fun renderTitleRow() {
        PodcastSearchField(
            value = query,
            label = label,
            onQueryChange = onQueryChange,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
        )
    }
}
