/*
 * Draws a bottom navigation row with one round neumorphic icon button per destination, tinted and
 * raised according to whether it equals the selected destination, and reports taps through a
 * callback. Each tap runs three steps in a fixed order: a short one-shot vibration from
 * rememberPopHaptic, then Compose's long-press haptic, then the selection callback.
 * rememberPopHaptic looks up the device vibrator once and returns a closure that calls
 * vibrateOneShot. vibrateOneShot does nothing when there is no vibrator or when vibrating throws.
 * Colors come from Android color resources chosen by the isDarkTheme flag, not from a Compose
 * theme.
 */
package com.melnerel.radio.ui.main.compose

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Highlighting uses plain equality with selected, so if selected is not in destinations, no button
 * is highlighted.
 */
@Composable
fun MainActivityBottomNavContent(
    destinations: List<MainDestination>,
    selected: MainDestination,
    onDestinationSelected: (MainDestination) -> Unit,
    isDarkTheme: Boolean
) {
    val context = LocalContext.current
    // These colors are resolved through ContextCompat on every recomposition, so switching
    // isDarkTheme recolors the bar immediately.
    val backgroundColor = Color(
        ContextCompat.getColor(
            context,
            if (isDarkTheme) R.color.ks_window_background_dark else R.color.ks_window_background
        )
    )
    val selectedColor = Color(
        ContextCompat.getColor(
            context,
            if (isDarkTheme) R.color.material_white else R.color.material_black
        )
    )
    val unselectedColor = Color(
        ContextCompat.getColor(
            context,
            if (isDarkTheme) R.color.dark_text else R.color.unfocused_text
        )
    )
    val hapticFeedback = LocalHapticFeedback.current
    val pop = rememberPopHaptic()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        // The Box stacks its children, so this 1dp line at 12% alpha sits at the top edge and the
        // Row is drawn over it.
        HorizontalDivider(
            thickness = 1.dp,
            color = unselectedColor.copy(alpha = 0.12f)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // key(destination) ties each button's remembered state to its destination rather than
            // its position, so reordering the list does not hand one destination's interaction
            // source to another.
            destinations.forEach { destination ->
                key(destination) {
                    val isSelected = destination == selected
                    // A dedicated interaction source together with indication = null removes the
                    // ripple; the pressed look comes only from NeumorphicBox and the tint.
                    val interactionSource = remember(destination) { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Both haptics fire before the callback, so feedback happens even
                                // if onDestinationSelected is slow or changes the screen.
                                pop()
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                onDestinationSelected(destination)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // Selection is passed straight through, and a selected button gets a 10dp
                        // shadow offset instead of 8dp.
                        NeumorphicBox(
                            isSelected,
                            null,
                            modifier = Modifier.size(48.dp),
                            backgroundColor = backgroundColor,
                            cornerRadius = 50.dp,
                            shadowOffset = if (isSelected) 10.dp else 8.dp
                        ) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // The label resource becomes the content description, so screen
                                // readers announce the destination even though no text is drawn.
                                Icon(
                                    painter = painterResource(id = destination.iconRes),
                                    contentDescription = stringResource(id = destination.labelRes),
                                    modifier = Modifier.size(24.dp),
                                    tint = if (isSelected) selectedColor else unselectedColor
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The defaults of 35 ms at amplitude 200 fall inside the 1 to 255 amplitude range that
 * VibrationEffect accepts.
 */
@Composable
fun rememberPopHaptic(durationMs: Int = 35, amplitude: Int = 200): () -> Unit {
    val context = LocalContext.current
    return remember {
        // On API 31 and later the vibrator comes from VibratorManager; on older versions it comes
        // from the deprecated service lookup. Either lookup may yield null.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        { vibrateOneShot(vibrator, durationMs, amplitude) }
    }
}

private fun vibrateOneShot(vibrator: Vibrator?, durationMs: Int, amplitude: Int) {
    // A null vibrator or a device without vibration hardware makes the call a no-op. Bad values,
    // such as amplitude 300 or a duration of 0, make createOneShot throw, and the catch absorbs
    // that, so the tap still proceeds.
    val v = vibrator ?: return
    if (!v.hasVibrator()) return
    try {
        v.vibrate(VibrationEffect.createOneShot(durationMs.toLong(), amplitude))
    } catch (_: Throwable) {
        // Vibration failures are ignored
    }
}
