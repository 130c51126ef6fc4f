/*
 * Provides a LazyItemScope lambda that shows the hint_end_of_episode_list string as a centered,
 * full-width list row. The instance lambda calls the private Content, which wraps a gray Text in a
 * vertically padded Box.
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
 * 尾部 text footer lambda
 * */
object TextFooterLambda {
    val instance: @Composable LazyItemScope.() -> Unit = {
        Content()
    }

    @Composable
    private fun LazyItemScope.Content() {
        // Vertical padding of 24dp above and below adds 48dp to the text height. There is no
        // horizontal padding, so long text can reach the row edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.hint_end_of_episode_list),
                color = Color(0xFF666666),
            )
        }
    }
}
