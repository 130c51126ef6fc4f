/*
 * Shows a permission prompt card with a title, a message, a "don't ask again" checkbox row and
 * Cancel and Allow buttons. The checkbox value is the only state, held in a remembered flag. Every
 * exit path (Cancel, Allow, back press, outside tap) passes its current value to the host, which
 * decides what to do with the permission and the dialog.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Asks for storage (media) access before a download. Both buttons report the "don't ask again"
 * box; back press and outside taps count as the cancel button.
 */
@Composable
fun StoragePermissionDialog(
    isDark: Boolean,
    onAllow: (Boolean) -> Unit,
    onCancel: (Boolean) -> Unit
) {
    // Same palette rule as MessageConfirmDialogCompose: a special theme supplies its colours,
    // otherwise isDark picks the fixed dark or light set.
    val colors = AppTheme.colors
    val isSpecial = colors.isExtendedTheme
    val cardBg = if (isSpecial) colors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textPrimary = if (isSpecial) colors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val textSecondary = if (isSpecial) colors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accent = if (isSpecial) colors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)

    // remember keeps the box across recompositions, but it starts unchecked each time the dialog
    // enters the composition; it is not saveable, so it is not kept through an activity
    // recreation.
    var dontAskAgain by remember { mutableStateOf(false) }

    // The flag is read when the dismissal happens, so a tick made just before an outside tap is
    // passed along.
    Dialog(onDismissRequest = { onCancel(dontAskAgain) }) {
        NeumorphicBox(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(24.dp),
            backgroundColor = cardBg,
            cornerRadius = 16.dp,
            shadowBlur = 16.dp,
            shadowOffset = 8.dp
        ) {
            // Unlike the ads dialog, this column is left aligned; the button row aligns itself to
            // the end.
            Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
                Text(
                    text = stringResource(R.string.storage_required),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.storage_permission_message),
                    fontSize = 16.sp,
                    color = textPrimary
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The whole row is clickable, so tapping the label toggles the box too: false
                // becomes true on the first tap and false again on the second.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { dontAskAgain = !dontAskAgain },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The box reports its new state through onCheckedChange, and that value is
                    // stored as is; the row click above flips the same flag.
                    Checkbox(
                        checked = dontAskAgain,
                        onCheckedChange = { dontAskAgain = it },
                        colors = CheckboxDefaults.colors(checkedColor = accent, uncheckedColor = textSecondary)
                    )
                    Text(text = stringResource(R.string.dont_ask_again), fontSize = 14.sp, color = textSecondary)
                }
                // The wider 24 dp gap sets the buttons apart from the checkbox row.
                Spacer(modifier = Modifier.height(24.dp))
                // spacedBy with Alignment.End packs the buttons to the end with 12 dp between
                // them, so in left-to-right layouts Cancel sits left of Allow.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)
                ) {
                    // wrapContentWidth sizes each button to its label instead of stretching it
                    // across the row.
                    NeumorphicBox(
                        onClick = { onCancel(dontAskAgain) },
                        modifier = Modifier.height(44.dp).wrapContentWidth(),
                        backgroundColor = cardBg,
                        cornerRadius = 12.dp,
                        shadowBlur = 8.dp,
                        shadowOffset = 4.dp
                    ) { NegativeButtonLabel(stringResource(R.string.cancel), textSecondary).Content() }
                    // Allow hands over the same flag, so the host can store the choice whichever
                    // answer was picked.
                    NeumorphicBox(
                        onClick = { onAllow(dontAskAgain) },
                        modifier = Modifier.height(44.dp).wrapContentWidth(),
                        backgroundColor = cardBg,
                        cornerRadius = 12.dp,
                        shadowBlur = 8.dp,
                        shadowOffset = 4.dp
                    ) { PositiveButtonLabel(stringResource(R.string.allow), accent).Content() }
                }
            }
        }
    }
}
