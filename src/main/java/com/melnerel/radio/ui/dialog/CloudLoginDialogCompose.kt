/*
 * Shows a modal cloud-login dialog with a login button and a skip button. CloudLoginDialogCompose
 * sets the window and its dismissal rules, then hands drawing to CloudLoginDialogContent.
 * CloudLoginDialogContent takes its colours either from the extended theme or from fixed light and
 * dark values. A back press and the skip button both call onSkip, so the caller has one path for
 * declining, and onLogin fires only from the login button. Neither callback hides the dialog
 * itself: it stays on screen until the caller stops composing it.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
 * isDark is used only when the current theme is not extended; otherwise the theme's own colours
 * are used.
 */
@Composable
fun CloudLoginDialogCompose(
    isDark: Boolean,
    onSkip: () -> Unit,
    onLogin: () -> Unit
) {
    // A back press reaches onSkip. Taps outside the dialog are ignored because
    // dismissOnClickOutside is false, so the user has to press a button or press back.
    Dialog(
        onDismissRequest = onSkip,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    ) {
        CloudLoginDialogContent(
            isDark = isDark,
            onSkip = onSkip,
            onLogin = onLogin
        )
    }
}

@Composable
private fun CloudLoginDialogContent(
    isDark: Boolean,
    onSkip: () -> Unit,
    onLogin: () -> Unit
) {
    val colors = AppTheme.colors
    val isSpecialTheme = colors.isExtendedTheme
    
    // 特殊主題下不區分深淺模式
    val cardColor = if (isSpecialTheme) colors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    // Example: with a non-extended theme and isDark true, the title is 0xFFE0E0E0 on a 0xFF1E1E1E
    // card; with isDark false, it is 0xFF394A56 on 0xFFECF0F3.
    val textPrimary = if (isSpecialTheme) colors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val textSecondary = if (isSpecialTheme) colors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    // accentColor fills only the login button. Its label stays white in every theme, so the label
    // does not adapt to the accent colour.
    val accentColor = if (isSpecialTheme) colors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)
    
    // The skip button below reuses cardColor, so only the login button stands out from the card by
    // colour.
    NeumorphicBox(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(24.dp),
        backgroundColor = cardColor,
        shadowBlur = 16.dp,
        cornerRadius = 8.dp,
        pressed = false
    ) {
        // This padding applies inside the card, on top of the card's own outer padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 標題
            Text(
                text = stringResource(R.string.dialog_cloud_login_title),
                color = textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // 內容
            Text(
                text = stringResource(R.string.dialog_cloud_login_content),
                color = textSecondary,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            
            // This 28dp gap is larger than the 16dp gaps, which sets the message text apart from
            // the buttons.
            Spacer(modifier = Modifier.height(28.dp))
            
            // 登入按鈕
            NeumorphicBox(
                onClick = onLogin,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                backgroundColor = accentColor,
                shadowBlur = 12.dp,
                cornerRadius = 4.dp,
                pressed = false
            ) {
                // fillMaxSize fills the button's fixed 52dp height, so the label is centred
                // vertically as well as horizontally.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.dialog_cloud_login_button),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // 暫不登入按鈕
            NeumorphicBox(
                onClick = onSkip,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                backgroundColor = cardColor,
                shadowBlur = 12.dp,
                cornerRadius = 4.dp,
                pressed = false
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The skip label uses textSecondary instead of white because it sits on
                    // cardColor, not on the accent colour.
                    Text(
                        text = stringResource(R.string.dialog_cloud_login_skip),
                        color = textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
