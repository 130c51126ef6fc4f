/*
 * Picks the dialog colors, opens a Compose Dialog whose back-press and outside-click behavior
 * follows the two flags, and draws a raised card holding DialogContent. The four colors are
 * resolved once per composition and passed down, so the card, text, labels and button faces share
 * one palette. onDismiss is given both to the Dialog's dismiss request and, through DialogContent,
 * to each button. The dialog keeps no visibility state, so it stays on screen until the caller
 * stops composing it.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Composable message confirmation dialog built on NeumorphicBox.
 * Colors come from the current theme when it is a special theme, otherwise from [isDark].
 * The negative button is shown only when [negativeText] is not null.
 */
@Composable
fun MessageConfirmDialogCompose(
    isDark: Boolean,
    title: String,
    message: String,
    positiveText: String,
    negativeText: String?,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismiss: () -> Unit = {},
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true
) {
    // When isExtendedTheme is true, isDark is ignored and every color comes from the theme;
    // otherwise fixed dark or light values are chosen.
    val colors = AppTheme.colors
    val isSpecial = colors.isExtendedTheme
    val cardBg = if (isSpecial) colors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textPrimary = if (isSpecial) colors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val textSecondary = if (isSpecial) colors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accent = if (isSpecial) colors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)

    // If either flag is false, that gesture no longer reaches onDismiss, but the buttons still
    // call it.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // The card uses a larger radius, blur and offset than the 12, 8 and 4 dp buttons, so it
        // reads as the raised surface they sit on.
        NeumorphicBox(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(24.dp),
            backgroundColor = cardBg,
            cornerRadius = 16.dp,
            shadowBlur = 16.dp,
            shadowOffset = 8.dp,
            pressed = false
        ) {
            // cardBg is passed down so that the button faces match the card.
            DialogContent(
                title = title,
                textPrimary = textPrimary,
                message = message,
                negativeText = negativeText,
                onNegative = onNegative,
                onDismiss = onDismiss,
                cardBg = cardBg,
                onPositive = onPositive,
                textSecondary = textSecondary,
                positiveText = positiveText,
                accent = accent
            ).Content()
        }
    }
}
