/*
 * Draws a 24 dp icon centered in all the space its parent allows. It uses the selected drawable
 * when the flag is true and the select drawable otherwise, always tinted with the theme's normal
 * icon color.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * 選択状態に応じたアイコン。
 */
class SelectionIcon(
    private val selected: Boolean,
) {
    /**
     * アイコン作成する。
     */
    @Composable
    fun SelectionIconContent() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(if (selected) R.drawable.selected else R.drawable.select),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconNormal,
            )
        }
    }
}
