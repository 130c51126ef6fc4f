/*
 * Draws the book list icon centred in a full-size box. It swaps to the selected drawable when
 * selected, and tints the icon with the theme accent only when it is both selected and in dark
 * theme.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * 书籍列表项图标
 */
class BookItemIconContent(
    private val selected: Boolean
) {
    /**
     * This is an extension on BoxScope, so it can only be called inside a parent Box's content.
     */
    @Composable
    fun BoxScope.renderIcon() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            val bookIcon = painterResource(if (selected) R.drawable.icon_book_selected else R.drawable.icon_book)
            val iconDescription = stringResource(R.string.vertical_list)

            // Color.Unspecified makes Icon draw the painter in its own colours, so unselected or
            // light-theme icons stay untinted. The content description is the same string in both
            // states.
            Icon(
                painter = bookIcon,
                contentDescription = iconDescription,
                modifier = Modifier.size(26.dp),
                tint = if (selected && AppTheme.colors.isDark) {
                    AppTheme.colors.accent
                } else Color.Unspecified
            )
        }
    }
}
