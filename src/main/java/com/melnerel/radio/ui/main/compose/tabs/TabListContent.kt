/*
 * Emits one Material 3 Tab for each entry in tabs. Each tab is titled from its string resource and
 * is selected when its position equals selectedIndex. A click reports the tab's
 * FeaturedContentType through onSelect, not its index. The label colour depends on useLightColor
 * and the theme's dark flag: white for the selected tab and selectedColor for the rest, or else
 * the inherited content colour.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.melnerel.radio.ui.main.compose.AppTheme
import kotlin.Pair

class TabListContent(
    private val tabs: List<Pair<FeaturedContentType, Int>>,
    private val selectedIndex: Int,
    private val onSelect: (FeaturedContentType) -> Unit,
    private val useLightColor: Boolean,
    private val selectedColor: Color
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each pair splits into the content type and its title resource id; a selectedIndex
        // outside the list leaves every tab unselected.
        tabs.forEachIndexed { index, (type, titleRes) ->
            val selected = index == selectedIndex
            Tab(
                selected = selected,
                onClick = { onSelect(type) },
                text = {
                    Text(
                        text = stringResource(titleRes),
                        color = if (useLightColor || AppTheme.colors.isDark) {
                            // Example: with selectedIndex 1 and useLightColor true, tab 1 is white
                            // while tabs 0 and 2 use selectedColor.
                            if(index == selectedIndex) Color.White else selectedColor
                        } else {
                            // Inside Tab's text slot, LocalContentColor is the colour Tab provides
                            // for its selected or unselected state.
                            LocalContentColor.current
                        },
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
            )
        }
    }
}
