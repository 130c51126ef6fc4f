/*
 * Renders a title-only card for one recorded file, with a three-dot button opening a dropdown of
 * file actions. A tap on the card goes to onItemLongClick. RecordedFileMenuContent builds the
 * dropdown from onPlayClick, onDetailClick and a local open flag, the same menu PlayableItem uses
 * but with no third action.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One row of a recorded file list. A click runs onItemLongClick, which plays the file with the
 * list as queue; the menu offers onPlayClick (share) and onDetailClick (delete).
 */
@Composable
internal fun PlayableRow(
    model: PlayableModel,
    onItemLongClick: () -> Unit,
    onPlayClick: () -> Unit,
    onDetailClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Local to this row: the button sets it, dismissal clears it, and the menu content receives it
    // too.
    val menuOpen = remember { mutableStateOf(false) }
    NeumorphicBox(
        pressed = false,
        onClick = onItemLongClick,
        modifier = modifier,
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 18.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 leaves the button its natural size at the right edge; a long name wraps to
            // two lines and then ellipsizes, and a null name shows as empty.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = model.name.orEmpty(),
                    color = AppTheme.colors.textPrimary,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The Box anchors the menu to its button.
            Box {
                // Only opens the menu; the dismiss callback below is what resets the flag here.
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null, tint = AppTheme.colors.iconNormal)
                }
                // Null goes in the third position, where PlayableItem passes its optional
                // onPinOff.
                DropdownMenu(
                    expanded = menuOpen.value,
                    onDismissRequest = { menuOpen.value = false },
                    // Called as a member, as in PlayableItem: as a function-typed value its composable
                    // invoke is not found at run time.
                    content = { RecordedFileMenuContent(onPlayClick, onDetailClick, null, menuOpen)(this) },
                )
            }
        }
    }
}
