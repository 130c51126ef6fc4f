/*
 * Provides a LazyItemScope lambda that renders an indeterminate circular progress indicator as a
 * full-width list row. The instance lambda calls the private Content, which centers a 24dp
 * indicator in a padded Box.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ProgressLambda {
    val instance: @Composable LazyItemScope.() -> Unit = {
        Content()
    }

    @Composable
    private fun LazyItemScope.Content() {
        // Padding of 16dp on every side around the 24dp indicator gives the row a height of at
        // least 56dp (16 + 24 + 16).
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
            )
        }
    }
}
