/*
 * Shows one dropdown entry's text from a string resource. The selected entry is drawn in the
 * accent color and bold, and any other entry in the primary text color at normal weight.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * DropdownMenuItem の Label (text) 用コンポーザブル。
 */
class MenuItemLabel(
    private val resId: Int,
    private val selected: Boolean,
) {
    /**
     * テキスト表示
     */
    @Composable
    fun Label() {
        val label = stringResource(resId)
        val color = if (selected) AppTheme.colors.accent else AppTheme.colors.textPrimary
        Text(
            text = label,
            color = color,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        )
    }
}
