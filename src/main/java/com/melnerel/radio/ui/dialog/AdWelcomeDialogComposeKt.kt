/*
 * Shows a modal welcome dialog that offers two choices, continue for free or buy premium, and
 * reports the choice through two callbacks. The public composable wraps the private content in a
 * Dialog and passes both callbacks through unchanged. The content picks a palette from
 * AppTheme.colors. It then stacks a title, the continue button, an "or" divider, a description and
 * the buy button inside neumorphic boxes. Nothing here hides the dialog, so it stays on screen for
 * as long as the caller keeps it in composition.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Back press calls onDismissRequest, which is onContinueFree, so backing out counts the same as
 * choosing free. Taps outside the dialog are ignored, so the user must pick a button or press
 * back.
 */
@Composable
fun AdWelcomeDialogCompose(
    isDark: Boolean,
    onContinueFree: () -> Unit,
    onBuyPremium: () -> Unit
) {
    Dialog(
        onDismissRequest = onContinueFree,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false
        )
    ) {
        AdWelcomeDialogContent(
            isDark = isDark,
            onContinueFree = onContinueFree,
            onBuyPremium = onBuyPremium
        )
    }
}

@Composable
private fun AdWelcomeDialogContent(
    isDark: Boolean,
    onContinueFree: () -> Unit,
    onBuyPremium: () -> Unit
) {
    // The palette is read again on every recomposition. isDark is used only when isExtendedTheme
    // is false; for example, with isSpecial false and isDark true, all four colors below take
    // their dark literals.
    val colors = AppTheme.colors
    val isSpecial = colors.isExtendedTheme

    // Special themes supply their own palette; otherwise fall back to fixed light/dark colors
    val bgColor = if (isSpecial) colors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textColor = if (isSpecial) colors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val subTextColor = if (isSpecial) colors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accentColor = if (isSpecial) colors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)
    // goldColor does not follow the theme. The buy button therefore keeps the same fill, with
    // black text, in every palette.
    val goldColor = Color(0xFFFFB300)

    // This outer box has no onClick and pressed stays false, so it serves as a static card behind
    // the whole column.
    NeumorphicBox(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(24.dp),
        backgroundColor = bgColor,
        cornerRadius = 16.dp,
        shadowBlur = 16.dp,
        shadowOffset = 8.dp,
        pressed = false
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.ad_welcome_title),
                color = textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The continue button reuses the card's bgColor, so only its shadow sets it apart from
            // the card. pressed is fixed at false here, so this call never drives a pressed look.
            NeumorphicBox(
                onClick = onContinueFree,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                backgroundColor = bgColor,
                cornerRadius = 12.dp,
                shadowBlur = 8.dp,
                shadowOffset = 4.dp,
                pressed = false
            ) {
                // The full-size Box centers the label within the 52 dp height. The buy button's
                // Text has no such wrapper, so its placement depends on NeumorphicBox's own
                // content alignment.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.ad_welcome_continue_free),
                        color = accentColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both lines carry weight(1f), so they split the row width left after the label
                // equally. For example, a 300 dp row with a 20 dp label plus 32 dp of padding
                // leaves 248 dp, giving 124 dp per line.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(subTextColor.copy(alpha = 0.3f))
                )
                Text(
                    text = stringResource(R.string.ad_welcome_or),
                    color = subTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(1.dp)
                        .background(subTextColor.copy(alpha = 0.3f))
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.ad_welcome_ad_free_desc),
                color = subTextColor,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            // onBuyPremium is called only from this button, with no dismiss path leading to it.
            NeumorphicBox(
                onClick = onBuyPremium,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                backgroundColor = goldColor,
                cornerRadius = 12.dp,
                shadowBlur = 8.dp,
                shadowOffset = 4.dp,
                pressed = false
            ) {
                Text(
                    text = stringResource(R.string.ad_welcome_buy_price),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
