/*
 * Provides a LazyItemScope lambda that renders a centered Text row. Its layout, the
 * hint_end_of_episode_list string and the 0xFF666666 gray all match TextFooterLambda, so the
 * header and footer rows look alike.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R

/**
 * Text header lambda
 */
object TextHeaderLambda {
    val instance: @Composable LazyItemScope.() -> Unit = {
        Content()
    }

    @Composable
    private fun LazyItemScope.Content() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The gray is hard-coded rather than taken from AppTheme.colors, so a theme change
            // does not affect this text, unlike the tinted icons.
            Text(
                text = stringResource(R.string.hint_end_of_episode_list),
                color = Color(0xFF666666),
            )
        }
    }
}
