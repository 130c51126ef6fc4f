/*
 * Draws the remove-ads choice dialog: a neumorphic card with a title, a message, three full-width
 * choice buttons and a "don't show again" text link, all coloured from one palette picked at the
 * top. Each control only calls back into the host, and ChoiceButton draws the three buttons. The
 * dialog holds no state of its own, so the host decides when it is shown.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Offers the ways to get rid of ads: watch a rewarded video for ad-free time, buy premium, or stop
 * seeing this offer. [showFavorites] tells whether the host shows the favorites tab; this dialog
 * does not use it. Every choice closes the dialog.
 */
@Composable
fun DisableAdsChoiceDialog(
    isDark: Boolean,
    @Suppress("UNUSED_PARAMETER") showFavorites: Boolean,
    onDismiss: () -> Unit,
    onWatchAd: () -> Unit,
    onGoToPremium: () -> Unit,
    onDontShowAgain: () -> Unit
) {
    // Same palette rule as MessageConfirmDialogCompose.
    val colors = AppTheme.colors
    // An extended theme supplies every colour; only otherwise does isDark choose between the fixed
    // dark and light values below.
    val isSpecial = colors.isExtendedTheme
    val cardBg = if (isSpecial) colors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textPrimary = if (isSpecial) colors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val textSecondary = if (isSpecial) colors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accent = if (isSpecial) colors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)

    // Back press and outside taps call only onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The 24 dp outer padding keeps the card off the window edges; the column adds another 24
        // dp inside it.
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
            Column(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.remove_ads),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.disable_ads_message),
                    fontSize = 16.sp,
                    color = textPrimary
                )
                Spacer(modifier = Modifier.height(24.dp))
                // This choice calls onWatchAd alone, with no onDismiss after it, so closing after
                // the video is up to that callback.
                ChoiceButton(stringResource(R.string.disable_ads_watch_ad), accent, cardBg, onWatchAd)
                Spacer(modifier = Modifier.height(12.dp))
                // The premium callback runs before onDismiss, so the host hears the choice before
                // it is told to close.
                ChoiceButton(stringResource(R.string.ad_dismiss_reward_premium_button), accent, cardBg) {
                    onGoToPremium()
                    onDismiss()
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Close uses the secondary text colour so it reads weaker than the two accent
                // choices.
                ChoiceButton(stringResource(R.string.close), textSecondary, cardBg, onDismiss)
                Spacer(modifier = Modifier.height(16.dp))
                // clickable comes before padding, so the 8 dp padding is part of the tap area.
                Text(
                    text = stringResource(R.string.dont_show_again),
                    fontSize = 14.sp,
                    color = textSecondary,
                    modifier = Modifier
                        .clickable {
                            onDontShowAgain()
                            onDismiss()
                        }
                        .padding(8.dp)
                )
            }
        }
    }
}

/**
 * Shared look of the three buttons: full width, a fixed 48 dp height, and a smaller corner and
 * shadow than the card.
 */
@Composable
private fun ChoiceButton(text: String, textColor: Color, cardBg: Color, onClick: () -> Unit) {
    NeumorphicBox(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        backgroundColor = cardBg,
        cornerRadius = 12.dp,
        shadowBlur = 8.dp,
        shadowOffset = 4.dp
    ) {
        // The inner box repeats the 48 dp height so the label is centred vertically on the whole
        // button.
        Box(modifier = Modifier.fillMaxWidth().height(48.dp), contentAlignment = Alignment.Center) {
            Text(text = text, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textColor)
        }
    }
}
