/*
 * Renders one pager page: maps its index to a destination and hands it to the content lambda in a
 * full-size box.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class PagerItemContent(
    private val destinations: List<MainDestination>,
    private val backgroundColor: Color,
    private val content: @Composable (MainDestination) -> Unit,
) {
    @Composable
    fun PagerScope.renderPage(page: Int) {
        val destination = destinations.getOrNull(page)
        // When isUppsala is true the page skips its own background and stays transparent;
        // otherwise backgroundColor fills it.
        val isUppsala = AppTheme.colors.isUppsala

        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (!isUppsala) Modifier.background(backgroundColor) else Modifier),
            contentAlignment = Alignment.TopStart,
        ) {
            // Indexes without a destination, such as index 4 with four destinations, fall back to
            // Radios.
            content(destination ?: MainDestination.Radios)
        }
    }
}
