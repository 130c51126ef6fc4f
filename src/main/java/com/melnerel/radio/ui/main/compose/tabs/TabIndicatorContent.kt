/*
 * Draws the Material 3 primary tab indicator, positioned through tabIndicatorOffset, as composable
 * content that receives the indicator scope. The useDefaultColor flag and the theme's dark flag
 * choose between two calls, and only the first passes indicatorColor.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melnerel.radio.ui.main.compose.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
class TabIndicatorContent(
    private val useDefaultColor: Boolean,
    private val contentWidth: Int,
    private val indicatorColor: Color
): @Composable (TabIndicatorScope) -> Unit {
    @Composable
    override fun invoke(indicatorScope: TabIndicatorScope) {
        // The custom indicator color applies only when requested or in the dark theme
        if (useDefaultColor || AppTheme.colors.isDark) {
            TabRowDefaults.PrimaryIndicator(
                modifier = with(indicatorScope) {
                    // tabIndicatorOffset is a member of TabIndicatorScope, which is why it is
                    // called inside with(indicatorScope).
                    Modifier.tabIndicatorOffset(contentWidth)
                },
                color = indicatorColor
            )
        } else {
            // For example, with useDefaultColor false in a light theme, this branch runs and the
            // indicator keeps TabRowDefaults' own colour.
            TabRowDefaults.PrimaryIndicator(
                modifier = with(indicatorScope) {
                    Modifier.tabIndicatorOffset(contentWidth)
                }
            )
        }
    }
}
