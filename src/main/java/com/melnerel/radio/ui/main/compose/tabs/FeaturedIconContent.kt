/*
 * Renders the same selection-driven calendar icon as FeaturedBoxContent, but bare at 18dp and with
 * a null content description, so accessibility services treat it as decorative. Reading
 * isSelected.value during composition ties recomposition to that shared state.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import androidx.compose.foundation.layout.size

class FeaturedIconContent(
    private val isSelected: MutableState<Boolean>
) {
    @Composable
    fun renderIcon() {
        Icon(
            painter = painterResource(
                if (isSelected.value) {
                    R.drawable.ic_calendar_month_fill0_wght300_grad0_opsz48
                } else {
                    R.drawable.ic_calendar_month_fill0_wght400_grad0_opsz48
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isSelected.value) {
                // Dark theme uses the accent color when selected; unselected leaves the tint
                // unspecified, so no tint is applied.
                if (AppTheme.colors.isDark) AppTheme.colors.accent else Color(0xFF431399)
            } else Color.Unspecified
        )
    }
}
