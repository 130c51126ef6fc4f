// A small replacement for the commandiron WheelTimePicker (the library is not served here): an
// hour wheel and a minute wheel that snap to a row; each time a wheel comes to rest, the time in
// the middle band is reported.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.commandiron.wheel_picker_compose.core.SelectorProperties
import com.commandiron.wheel_picker_compose.core.TimeFormat
import java.time.LocalTime
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * Shows [startTime] in the middle band of [rowCount] rows within [size], and calls [onSnappedTime]
 * when a wheel settles on another value. A new [startTime] that differs from the shown time turns
 * the wheels to it.
 */
@Composable
fun WheelTimePicker(
    startTime: LocalTime,
    timeFormat: TimeFormat,
    size: DpSize,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
    selectorProperties: SelectorProperties,
    onSnappedTime: (LocalTime) -> Unit
) {
    val rowHeight = size.height / rowCount
    var hour by remember { mutableIntStateOf(startTime.hour) }
    var minute by remember { mutableIntStateOf(startTime.minute) }
    val report by rememberUpdatedState(onSnappedTime)
    LaunchedEffect(startTime) {
        hour = startTime.hour
        minute = startTime.minute
    }

    Box(modifier = Modifier.size(size), contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled) {
            val band = Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .background(selectorProperties.color, selectorProperties.shape)
            Box(
                modifier = selectorProperties.border
                    ?.let { band.border(it, selectorProperties.shape) }
                    ?: band
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Wheel(
                count = 24, value = startTime.hour, width = size.width / 2, rowHeight = rowHeight,
                rowCount = rowCount, textStyle = textStyle, textColor = textColor
            ) {
                hour = it
                report(LocalTime.of(hour, minute))
            }
            Wheel(
                count = 60, value = startTime.minute, width = size.width / 2, rowHeight = rowHeight,
                rowCount = rowCount, textStyle = textStyle, textColor = textColor
            ) {
                minute = it
                report(LocalTime.of(hour, minute))
            }
        }
    }
}

/** One wheel of the numbers 0 until [count], two digits each; [onSettled] gets the middle one. */
@Composable
private fun Wheel(
    count: Int,
    value: Int,
    width: Dp,
    rowHeight: Dp,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
    onSettled: (Int) -> Unit
) {
    val state = rememberLazyListState(initialFirstVisibleItemIndex = value)
    val middle by remember { derivedStateOf { middleIndex(state) } }
    val settled by rememberUpdatedState(onSettled)
    val current by rememberUpdatedState(value)

    // Each time a scroll ends (the snap included), the row in the middle band is the choice; a
    // wheel that comes to rest on the value it was given reports nothing.
    LaunchedEffect(state) {
        snapshotFlow { state.isScrollInProgress }
            .drop(1)
            .filter { !it }
            .collect { middleIndex(state)?.takeIf { it != current }?.let(settled) }
    }
    // A value from outside that differs from the one shown turns the wheel to it.
    LaunchedEffect(value) {
        if (!state.isScrollInProgress && middleIndex(state) != value) {
            state.scrollToItem(value)
        }
    }

    LazyColumn(
        state = state,
        flingBehavior = rememberSnapFlingBehavior(state, SnapPosition.Center),
        contentPadding = PaddingValues(vertical = rowHeight * (rowCount / 2)),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .width(width)
            .height(rowHeight * rowCount)
    ) {
        items(count) { index ->
            Box(modifier = Modifier.height(rowHeight), contentAlignment = Alignment.Center) {
                Text(
                    text = index.toString().padStart(2, '0'),
                    style = textStyle,
                    color = if (index == middle) textColor
                    else textColor.copy(alpha = textColor.alpha * 0.4f)
                )
            }
        }
    }
}

/** The index of the row whose centre is nearest the centre of the viewport. */
private fun middleIndex(state: LazyListState): Int? {
    val info = state.layoutInfo
    val centre = (info.viewportStartOffset + info.viewportEndOffset) / 2
    return info.visibleItemsInfo
        .minByOrNull { kotlin.math.abs(it.offset + it.size / 2 - centre) }
        ?.index
}
