/*
 * Shows a modal sleep-timer picker where the user picks a duration from 0 to 23 hours 59 minutes
 * on a 24-hour hour/minute wheel. The caller passes the current duration in minutes. It is clamped
 * and held in two local states: selectedTime drives the wheel, and selectedTotalMinutes drives
 * comparisons and the summary text. Each snap to a new value updates both states, vibrates briefly
 * and reports the total through onSleepValueChanged at once, so the OK button only closes the
 * dialog. Reset sets both states to zero and then calls onReset and onSleepValueChanged(0), in
 * that order.
 */
package com.melnerel.radio.ui.dialog

import android.os.Build
import android.os.VibrationEffect
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.commandiron.wheel_picker_compose.WheelTimePicker
import com.commandiron.wheel_picker_compose.core.TimeFormat
import com.commandiron.wheel_picker_compose.core.WheelPickerDefaults
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox
import java.time.LocalTime

/**
 * Takes a duration in whole minutes and reports every accepted change as whole minutes; values
 * outside 0..1439 are clamped before display.
 */
@Composable
fun SleepTimerDialogCompose(
    isDark: Boolean,
    currentSleepMinutes: Int,
    onSleepValueChanged: (Int) -> Unit,
    onDismiss: () -> Unit,
    onReset: () -> Unit = {},
) {
    val context = LocalContext.current
    // Looked up once per composition lifetime because remember has no key; both branches use a
    // safe cast, so the result is null when no vibrator service is available.
    val vibrator = remember {
        // From API S the default vibrator comes from VibratorManager; older releases use the
        // single Vibrator service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE) as? android.os.VibratorManager)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? android.os.Vibrator
        }
    }

    // An extended theme supplies all four colors; otherwise a fixed dark or light pair is picked
    // from isDark.
    val themeColors = AppTheme.colors
    val isSpecial = themeColors.isExtendedTheme

    val textPrimary = if (isSpecial) themeColors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val accentColor = if (isSpecial) themeColors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)
    val baseColor = if (isSpecial) themeColors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textSecondary = if (isSpecial) themeColors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)

    // 1439 minutes is 23:59, the largest duration a LocalTime hour and minute can hold; without
    // the clamp, LocalTime.of would throw for 1440 or more.
    val maxTotalMinutes = 24 * 60 - 1

    // Recomputed on every composition, for example 2000 becomes 1439 and -5 becomes 0, so the
    // keyed remember blocks below always receive an in-range value.
    val clampedCurrentMinutes = currentSleepMinutes.coerceIn(0, maxTotalMinutes)
    // Integer division and remainder split the total, for example 90 gives 1 hour and 30 minutes.
    val currentHours = remember(currentSleepMinutes) { clampedCurrentMinutes / 60 }
    val currentMinutes = remember(currentSleepMinutes) { clampedCurrentMinutes % 60 }
    val currentLocalTime = remember(currentHours, currentMinutes) { LocalTime.of(currentHours, currentMinutes) }

    // These states are remembered without keys, so they keep their first value across
    // recompositions; the LaunchedEffect below resyncs them when the caller passes a new duration.
    var selectedTime by remember { mutableStateOf(currentLocalTime) }
    var selectedTotalMinutes by remember { mutableIntStateOf(clampedCurrentMinutes) }

    // Runs on first composition and again whenever currentSleepMinutes changes, overwriting any
    // local selection with the clamped caller value.
    LaunchedEffect(currentSleepMinutes) {
        val clamped = currentSleepMinutes.coerceIn(0, maxTotalMinutes)
        selectedTime = LocalTime.of(clamped / 60, clamped % 60)
        selectedTotalMinutes = clamped
    }

    // Back press and a tap outside both call onDismiss, the same callback as the OK button.
    val dialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )

    Dialog(
        onDismissRequest = onDismiss,
        properties = dialogProperties
    ) {
        NeumorphicBox(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            pressed = false,
            backgroundColor = baseColor,
            shadowBlur = 16.dp, cornerRadius = 16.dp,
            shadowOffset = 8.dp,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.sleep_timer_title),
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp)
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The wheel starts at selectedTime and reports positions through
                    // onSnappedTime; the hour and minute coerceIn calls keep a reported time
                    // within LocalTime's field ranges.
                    WheelTimePicker(
                        startTime = selectedTime,
                        timeFormat = TimeFormat.HOUR_24,
                        size = DpSize(200.dp, 150.dp),
                        rowCount = 3,
                        textStyle = MaterialTheme.typography.titleSmall.copy(
                            color = textPrimary,
                            fontSize = 18.sp
                        ),
                        textColor = textPrimary,
                        selectorProperties = WheelPickerDefaults.selectorProperties(
                            enabled = true,
                            shape = RoundedCornerShape(0.dp),
                            color = accentColor.copy(alpha = 0.2f),
                            border = BorderStroke(2.dp, accentColor)
                        ),
                        onSnappedTime = { snappedTime ->
                            val hours = snappedTime.hour.coerceIn(0, 23)
                            val minutes = snappedTime.minute.coerceIn(0, 59)
                            val totalMinutes = (hours * 60 + minutes).coerceIn(0, maxTotalMinutes)

                            if (totalMinutes != selectedTotalMinutes) {
                                // Only runs when the snapped total differs from the current
                                // selection, so a repeated snap to the same value triggers no
                                // vibration and no callback.
                                selectedTime = LocalTime.of(totalMinutes / 60, totalMinutes % 60)
                                selectedTotalMinutes = totalMinutes

                                // Any exception thrown while vibrating is caught and ignored, so
                                // onSleepValueChanged below still runs.
                                vibrator?.let { v ->
                                    try {
                                        // The predefined click effect needs API Q; earlier
                                        // releases get a 10 ms one-shot at default amplitude
                                        // instead.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            v.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                                        } else {
                                            @Suppress("DEPRECATION")
                                            v.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
                                        }
                                    } catch (e: Exception) {
                                    }
                                }

                                // The value is reported on each accepted snap rather than on
                                // confirmation, so the caller already holds the latest value when
                                // the dialog closes by any route.
                                onSleepValueChanged(totalMinutes)
                            }
                        }
                    )
                }

                // The summary text has three cases: 0 shows the off string; 90 gives h=1 and m=30
                // and shows both parts; 120 gives h=2 and m=0 and shows the hour part only; 45
                // gives h=0 and uses the sleep_timer_format resource with 45.
                val remainingText = when {
                    selectedTotalMinutes == 0 -> stringResource(R.string.sleep_timer_off)
                    else -> {
                        val h = selectedTotalMinutes / 60
                        val m = selectedTotalMinutes % 60
                        if (h > 0) {
                            // This hours-and-minutes text is built from inline literals instead of
                            // a string resource.
                            if (m > 0) "${h}ч ${m}м" else "${h}ч"
                        } else {
                            stringResource(R.string.sleep_timer_format, m)
                        }
                    }
                }

                Text(
                    text = remainingText,
                    color = accentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 4.dp)
                )

                Spacer(Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Reset clears the local states first so the wheel and summary show zero
                    // immediately; it then calls onReset before onSleepValueChanged(0) and leaves
                    // the dialog open.
                    NeumorphicBox(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        pressed = false,
                        shadowBlur = 8.dp,
                        cornerRadius = 12.dp,
                        shadowOffset = 4.dp,
                        backgroundColor = baseColor,
                        onClick = {
                            selectedTime = LocalTime.of(0, 0)
                            selectedTotalMinutes = 0
                            onReset()
                            onSleepValueChanged(0)
                        }
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(R.string.sleep_timer_reset),
                                color = textSecondary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // OK only dismisses, since every change has already been passed to
                    // onSleepValueChanged.
                    NeumorphicBox(
                        modifier = Modifier
                            .weight(1f)
                            .height(44.dp),
                        pressed = false,
                        shadowBlur = 8.dp,
                        cornerRadius = 12.dp,
                        shadowOffset = 4.dp,
                        backgroundColor = baseColor,
                        onClick = onDismiss
                    ) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                text = stringResource(R.string.sleep_timer_ok),
                                color = accentColor,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
