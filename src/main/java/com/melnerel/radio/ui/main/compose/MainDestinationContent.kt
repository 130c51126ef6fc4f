package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * Default page for a destination when the host supplies no content of its own: the tab's label,
 * centred.
 */
@Composable
fun MainDestinationContent(destination: MainDestination) {
    // Fills the page so the label is centred on the whole tab, whatever size the pager gives it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = stringResource(destination.labelRes), color = AppTheme.colors.textPrimary)
    }
}
