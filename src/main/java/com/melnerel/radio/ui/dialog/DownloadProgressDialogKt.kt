/*
 * Draws a download-progress card in Compose with a bold title, a 120 dp circular indicator with
 * caller-supplied text centred over it, and a right-aligned cancel button that calls onCancel.
 * Colours come from AppTheme when its extended theme is on; otherwise fixed dark or light values
 * are chosen by isDark. The composable keeps no state of its own, so the caller must pass new
 * progress and text to move the indicator.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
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
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Must be called inside a Column, because align(Alignment.End) is a ColumnScope modifier; it
 * pushes the button to the right edge, and the label is the cancel string in upper case.
 */
@Composable
private fun ColumnScope.DownloadProgressHeader(
    backgroundColor: Color,
    accentColor: Color,
    onClick: () -> Unit,
) {
  // Height is fixed at 44 dp, while the width wraps the label plus 20 dp of padding on each side.
  NeumorphicBox(
      modifier =
          Modifier.height(44.dp).wrapContentWidth().align(Alignment.End),
      onClick = onClick,
      backgroundColor = backgroundColor,
      cornerRadius = 12.dp,
      shadowOffset = 8.dp,
      pressed = false,
  ) {
    Box(
        modifier = Modifier.fillMaxHeight().padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
      Text(
          text = stringResource(id = R.string.cancel).uppercase(),
          color = accentColor,
          fontWeight = FontWeight.Bold,
      )
    }
  }
}

@Composable
fun DownloadProgressDialogCompose(
    isDark: Boolean,
    progress: Float,
    progressText: String,
    onCancel: () -> Unit,
) {
  // When the extended theme is active, background, text and accent colours come from AppTheme, and
  // isDark has no effect on those three.
  val isSpecial = AppTheme.colors.isExtendedTheme
  val bgColor = if (isSpecial) AppTheme.colors.cardBackground else (if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3))
  val textColor = if (isSpecial) AppTheme.colors.textPrimary else (if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56))
  val accentColor = if (isSpecial) AppTheme.colors.accent else (if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE))
  // The track colour does not follow the extended theme and depends on isDark alone.
  val totalColor = if (isDark) Color(0xFF3A3A3A) else Color(0xFFE0E0E0)

  NeumorphicBox(
      modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(24.dp),
      backgroundColor = bgColor,
      cornerRadius = 16.dp,
      shadowOffset = 16.dp,
      pressed = false,
  ) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
          text = stringResource(id = R.string.downloading_update),
          color = textColor,
          fontSize = 20.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
      )

      Spacer(modifier = Modifier.height(24.dp))

      Box(
          modifier = Modifier.size(120.dp),
          contentAlignment = Alignment.Center,
      ) {
        // For example, 45 becomes 0.45 of a full ring, and values below 0 or above 100 are clamped
        // to an empty or a full ring.
        CircularProgressIndicator(
            // progress is given in percent
            progress = { (progress / 100f).coerceIn(0f, 1f) },
            modifier = Modifier.size(120.dp),
            color = accentColor,
            strokeWidth = 8.dp,
            trackColor = totalColor,
        )
        // Declared after the indicator inside the centred Box, so the text is drawn over the
        // middle of the ring; it is shown as given, not computed from progress.
        Text(
            text = progressText,
            color = accentColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
      }

      Spacer(modifier = Modifier.height(24.dp))

      // Reuses bgColor so the button matches the card's surface.
      DownloadProgressHeader(
          backgroundColor = bgColor,
          accentColor = accentColor,
          onClick = onCancel,
      )
    }
  }
}
