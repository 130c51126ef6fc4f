/*
 * Draws a vertical stack of neumorphic buttons from a list of shortcut items. Each item's icon and
 * label resources fill its button, and a tap passes that item's id to the caller's callback. The
 * bar holds no state of its own: the caller's expanded flag is read on every recomposition, so the
 * buttons widen or narrow as the caller flips it.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The floating buttons of the main screen, one round button per shortcut, stacked at the end of
 * the screen and shifted by [offsetX] dp. Expanded, each button also shows its label. A click
 * reports the shortcut's id.
 */
@Composable
fun FloatingShortcutBar(
    shortcuts: List<FloatingShortcut>,
    offsetX: Float,
    isExpanded: Boolean,
    onShortcutClicked: (String) -> Unit,
) {
    val colors = AppTheme.colors
    // The offset moves the drawn column by offsetX dp without changing the space it takes in the
    // parent's layout. End alignment lines up buttons of different widths, such as expanded labels
    // of different lengths, on their end edge.
    Column(
        modifier = Modifier.offset(x = offsetX.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Buttons follow list order, and an empty list leaves an empty column.
        shortcuts.forEach { shortcut ->
            NeumorphicBox(
                onClick = { onShortcutClicked(shortcut.id) },
                backgroundColor = colors.cardBackground,
                cornerRadius = 28.dp,
                shadowOffset = 4.dp,
            ) {
                // Collapsed, the 24dp icon plus 14dp padding on each side gives a 52dp button, so
                // the 28dp corner radius makes it fully round.
                Row(
                    modifier = Modifier.padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label doubles as content description, so the icon-only collapsed button
                    // still has a spoken name.
                    Icon(
                        painter = painterResource(shortcut.iconRes),
                        contentDescription = stringResource(shortcut.labelRes),
                        tint = colors.iconActive,
                        modifier = Modifier.size(24.dp),
                    )
                    // The spacer and text exist only while expanded, so collapsing removes their
                    // width entirely instead of hiding them.
                    if (isExpanded) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(shortcut.labelRes),
                            color = colors.iconActive,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}
