/*
 * Stacks the tab bar and an optional row of tab names in one full-width column, both driven by the
 * same entries list and current destination. Selection is not held here: a tap is reported through
 * the callback, and the caller passes back the new current destination, which recolours both the
 * bar and the labels.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The bottom navigation of the main screen: the tab bar of [MainActivityBottomNavContent], and
 * with [showLabel] a row of the tab names under it.
 */
@Composable
fun MainNavigationBar(
    entries: List<MainDestination>,
    currentDestination: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    showLabel: Boolean,
) {
    val colors = AppTheme.colors
    Column(modifier = Modifier.fillMaxWidth()) {
        // The bar gets the theme's dark flag from the app colours, not from a separate parameter.
        MainActivityBottomNavContent(
            destinations = entries,
            selected = currentDestination,
            onDestinationSelected = onDestinationSelected,
            isDarkTheme = colors.isDark,
        )
        if (showLabel) {
            // With 10dp side padding and 10dp gaps, four tabs leave each label (width − 50dp) / 4,
            // since each one takes weight 1f.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Only the current destination's label uses the primary text colour; every other
                // label uses the secondary one.
                entries.forEach { destination ->
                    Text(
                        text = stringResource(destination.labelRes),
                        color = if (destination == currentDestination) colors.textPrimary else colors.textSecondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}
