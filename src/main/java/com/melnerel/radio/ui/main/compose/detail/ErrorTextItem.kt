package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A single list row that shows a message in the theme's error color. Holds a fixed message for a
 * lazy list row; the text is captured at construction, so a new instance is needed to change it.
 */
class ErrorTextItem(
    private val text: String
) {
    @Composable
    fun renderErrorText(scope: LazyItemScope) {
        // Horizontal padding is wider so the text lines up with list content rather than the
        // screen edge.
        val modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        Text(
            text = text,
            modifier = modifier,
            color = MaterialTheme.colorScheme.error
        )
    }

    @Composable
    fun LazyItemScope.renderText() {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.error
        )
    }
}
