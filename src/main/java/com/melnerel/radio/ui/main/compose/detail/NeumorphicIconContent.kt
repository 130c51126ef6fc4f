/*
 * Draws a centred 24 dp music icon inside a neumorphic box. It picks one of two drawables from a
 * selection flag fixed at construction, so a new instance is needed when the selection changes.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
 * NeumorphicBox 内容：根据选中状态显示不同图标（music_min_he / music_min）。
 */
class NeumorphicIconContent(
    private val isSelected: Boolean
) {
    @Composable
    fun BoxScope.IconContent() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Only the drawable depends on isSelected; the tint always comes from the theme. The
            // null contentDescription makes accessibility services treat the icon as decorative.
            Icon(
                painter = painterResource(
                    id = if (isSelected) R.drawable.music_min_he else R.drawable.music_min
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconNormal
            )
        }
    }
}
