/*
 * Draws a single AuthorButton inside a lazy list item, passing through the given click handler and
 * color.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class SectionItemContent(
    private val onClick: () -> Unit,
    private val color: Color
) {

    @Composable
    fun LazyItemScope.SectionContent() {
        AuthorButton(onClick = onClick, color = color)
    }
}
