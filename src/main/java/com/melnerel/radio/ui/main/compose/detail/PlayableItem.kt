/*
 * Renders a card for one stored audio file: its title, an optional author line and a progress bar,
 * with a three-dot button that opens a dropdown of file actions. A tap on the card calls onPlay,
 * while RecordedFileMenuContent builds the menu entries from the three action callbacks and the
 * open flag. The open flag is local state of this row; the button sets it and dismissal clears it.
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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melnerel.radio.R
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * One row of a downloaded or recorded file list. A click plays it; the menu offers share
 * (onRemove), delete (onMarkOff) and, when onPinOff is given, moving the file to public storage.
 */
@Composable
fun PlayableItem(
    playableModel: PlayableModel,
    onPlay: () -> Unit,
    onMarkOff: () -> Unit,
    onRemove: () -> Unit,
    onPinOff: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Kept only for this row's composition and not saved across activity recreation; false means
    // the menu is closed.
    val menuOpen = remember { mutableStateOf(false) }
    NeumorphicBox(
        pressed = false,
        onClick = onPlay,
        modifier = modifier,
        backgroundColor = AppTheme.colors.cardBackground,
        cornerRadius = 18.dp,
        shadowBlur = 12.dp,
        shadowOffset = 6.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the texts the width left after the menu button, so long titles
                // wrap to two lines and then ellipsize instead of pushing the button off the card.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = playableModel.name.orEmpty(),
                        color = AppTheme.colors.textPrimary,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val author = playableModel.author
                    // A null or blank author drops the second line entirely instead of leaving an
                    // empty one.
                    if (!author.isNullOrBlank()) {
                        Text(
                            text = author,
                            color = AppTheme.colors.textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The Box anchors the menu to its button.
                Box {
                    IconButton(onClick = { menuOpen.value = true }) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = stringResource(R.string.menu_description), tint = AppTheme.colors.iconNormal)
                    }
                    // The menu content gets the same menuOpen state the button sets, and the
                    // callbacks go in the order share, delete, move to public storage.
                    DropdownMenu(
                        expanded = menuOpen.value,
                        onDismissRequest = { menuOpen.value = false },
                        // Called as a member: as a function-typed value its composable invoke is
                        // not found at run time.
                        content = { RecordedFileMenuContent(onRemove, onMarkOff, onPinOff, menuOpen)(this) },
                    )
                }
            }
            // Saved progress shows once listening has started; a completed file shows a full bar.
            if (playableModel.progressCompleted || playableModel.progressPercent > 0f) {
                // The saved percent is scaled to 0..1 and clamped: 45 gives 0.45 and 130 gives 1,
                // while a completed file draws 1 whatever its percent.
                LinearProgressIndicator(
                    progress = { if (playableModel.progressCompleted) 1f else (playableModel.progressPercent / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    color = AppTheme.colors.accent,
                )
            }
        }
    }
}
