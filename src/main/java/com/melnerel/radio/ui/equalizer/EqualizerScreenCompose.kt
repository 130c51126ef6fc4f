/*
 * Builds the Jetpack Compose equalizer screen: a preset dropdown, one vertical slider per band,
 * bass and virtualizer sliders, and a reset button, all stacked in a scrolling column under a top
 * bar. EqualizerScreenCompose is the entry point. It picks the colours, then passes values and
 * callbacks down to PresetSelector, EqualizerBands and BassVirtualizerControls. Those in turn use
 * GlassVerticalSlider and GlassHorizontalSlider, which work only with a 0..1 fraction. Each
 * wrapper converts between its own units and that fraction in both directions. The screen holds no
 * equalizer state itself: every change is sent up through a callback, and the new value arrives
 * back as a parameter on the next composition.
 */
package com.melnerel.radio.ui.equalizer

import android.content.res.Configuration
import android.text.TextUtils
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Labelled horizontal slider for an integer value where 0..100 spans the whole track. The current
 * number is shown at the right of the label row. Values above 100 give a fraction above 1 and
 * place the thumb past the track end. Slider output is scaled back by 100 and truncated, so a drag
 * at fraction 0.567 reports 56, and the far ends report exactly 0 and 100.
 */
@Composable
fun ArcSliderControl(
    label: String,
    value: Int,
    onValueChanged: (Int) -> Unit,
    isDark: Boolean,
    textColor: Color,
    trackColor: Color,
    accentColor: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = value.toString(),
                color = accentColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The slider is controlled: it draws only the value passed in. Unless the caller feeds the
        // reported number back as the new value, the thumb will not move.
        GlassHorizontalSlider(
            value = value / 100f,
            onValueChange = { onValueChanged((it * 100).toInt()) },
            modifier = Modifier
                .fillMaxWidth()
                .height(28.dp),
            accentColor = accentColor,
            trackColor = trackColor.copy(alpha = 0.25f)
        )
    }
}

/**
 * Places the bass boost and virtualizer sliders side by side. Each gets weight 1, so they split
 * the row width equally after the 16dp gap. Each slider's callback is passed through unchanged.
 */
@Composable
fun BassVirtualizerControls(
    bassValue: Int,
    onBassChanged: (Int) -> Unit,
    virtualizerValue: Int,
    onVirtualizerChanged: (Int) -> Unit,
    isDark: Boolean,
    textColor: Color,
    trackColor: Color,
    accentColor: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        ArcSliderControl(
            label = stringResource(R.string.equalizer_bassBoost),
            value = bassValue,
            onValueChanged = onBassChanged,
            isDark = isDark,
            textColor = textColor,
            trackColor = trackColor,
            accentColor = accentColor,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(16.dp))
        ArcSliderControl(
            label = stringResource(R.string.equalizer_virtualizer),
            value = virtualizerValue,
            onValueChanged = onVirtualizerChanged,
            isDark = isDark,
            textColor = textColor,
            trackColor = trackColor,
            accentColor = accentColor,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * One equalizer band shown as a vertical slider. The top label is the band maximum and the bottom
 * label is the band minimum. Levels are treated as hundredths of a dB: each label divides by 100
 * with integer division, so 1250 shows "12 dB". The slider gets the level as a fraction of the
 * min..max span, and each slider fraction is turned back into a Short level.
 */
@Composable
fun VerticalBandSlider(
    bandIndex: Int,
    minLevel: Short,
    maxLevel: Short,
    level: Short,
    onLevelChanged: (Short) -> Unit,
    isDark: Boolean,
    textColor: Color,
    trackColor: Color,
    accentColor: Color,
    isCompact: Boolean
) {
    // Short minus Short is an Int in Kotlin, so the span is computed without Short overflow. For
    // min -1500 and max 1500 the span is 3000.
    val range = maxLevel - minLevel
    // With min -1500, span 3000 and level 300, this gives 1800 / 3000 = 0.6, which puts the thumb
    // 60% of the way up.
    val normalizedLevel = (level - minLevel).toFloat() / range

    Column(
        modifier = Modifier
            .width(if (isCompact) 32.dp else 40.dp)
            .padding(horizontal = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "${maxLevel / 100} dB",
            color = trackColor,
            fontSize = 9.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The reverse mapping truncates toward zero. A fraction of 0.6 gives -1500 + 1800 = 300,
        // and 0.6003 still gives 300, so tiny drags can report the same level again.
        GlassVerticalSlider(
            value = normalizedLevel,
            onValueChange = { newValue ->
                val newLevel = (minLevel + (newValue * range).toInt()).toShort()
                onLevelChanged(newLevel)
            },
            modifier = Modifier
                .width(8.dp)
                .height(if (isCompact) 200.dp else 250.dp),
            accentColor = accentColor,
            trackColor = trackColor.copy(alpha = 0.25f)
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = "${minLevel / 100} dB",
            color = trackColor,
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun EqualizerBands(
    bandCount: Short,
    minLevel: Short,
    maxLevel: Short,
    bandLevels: List<Short>,
    onBandLevelChanged: (Int, Short) -> Unit,
    isDark: Boolean,
    textColor: Color,
    trackColor: Color,
    accentColor: Color,
    isCompact: Boolean
) {
    // With no bands nothing is emitted at all, not even the padded column.
    if (bandCount == 0.toShort()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Draws exactly bandCount sliders, whatever the size of bandLevels.
            for (i in 0 until bandCount.toInt()) {
                // Any band past the end of bandLevels is drawn at level 0 instead of throwing.
                val level = if (i >= 0 && i < bandLevels.size) bandLevels[i] else 0.toShort()
                VerticalBandSlider(
                    bandIndex = i,
                    minLevel = minLevel,
                    maxLevel = maxLevel,
                    level = level,
                    onLevelChanged = { newLevel -> onBandLevelChanged(i, newLevel) },
                    isDark = isDark,
                    textColor = textColor,
                    trackColor = trackColor,
                    accentColor = accentColor,
                    isCompact = isCompact
                )
            }
        }
    }
}

/**
 * Preset picker: a raised box showing the current preset name, which opens a dropdown of every
 * preset when tapped. selected must be a valid index into presets, because the name is read by
 * direct array indexing. Choosing an item reports its index and closes the menu. The parent must
 * pass the new index back as selected for the box label and the highlight to change.
 */
@Composable
fun PresetSelector(
    presets: Array<String>,
    selected: Int,
    onPresetSelected: (Int) -> Unit,
    isDark: Boolean,
    textColor: Color,
    accentColor: Color,
    backgroundColor: Color
) {
    // Open/closed state is local and remembered, so it survives recomposition but is not visible
    // to the caller.
    var menuExpanded by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        NeumorphicBox(
            onClick = { menuExpanded = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            backgroundColor = backgroundColor,
            cornerRadius = 12.dp,
            shadowOffset = 8.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = presets[selected],
                    modifier = Modifier.weight(1f),
                    color = accentColor,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                
                Icon(
                    painter = painterResource(id = R.drawable.equalizer_ic_chevron_bottom),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .graphicsLayer {
                            // The chevron turns 180° while the menu is closed and returns to 0°
                            // when the menu is open.
                            rotationZ = if (menuExpanded) 0f else 180f
                        },
                    tint = accentColor
                )
            }
        }

        // Tapping outside the menu, or pressing back, closes it through onDismissRequest without
        // changing the selection.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
        ) {
            // The selected entry gets the accent text colour and a faint accent background so it
            // stands out in the list.
            presets.forEachIndexed { index, preset ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = preset,
                            color = if (index == selected) accentColor else textColor
                        )
                    },
                    onClick = {
                        onPresetSelected(index)
                        menuExpanded = false
                    },
                    modifier = Modifier
                        .background(
                            if (index == selected) 
                                accentColor.copy(alpha = 0.1f) 
                            else 
                                Color.Transparent
                        )
                )
            }
        }
    }
}

/**
 * Horizontal slider that takes and reports a fraction clamped to 0..1. It draws a pill track, a
 * fill that ends at the thumb centre, and a round thumb that grows to 1.1x while pressed. Both
 * dragging and tapping report a new fraction, and nothing moves until the caller passes that
 * fraction back as value. Touch positions are mapped so the finger sits at the thumb centre, which
 * makes the track ends reachable even though the thumb is wider than a point.
 */
@Composable
fun GlassHorizontalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    accentColor: Color,
    trackColor: Color
) {
    val density = LocalDensity.current
    var isDragging by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Scale factor for the thumb, driven by spring animations started from the gesture handlers
    // and read in the thumb's graphicsLayer.
    val animationScale = remember { Animatable(1f) }

    val trackGradient = Brush.horizontalGradient(
        colors = listOf(
            trackColor,
            accentColor.copy(alpha = 0.4f),
            accentColor.copy(alpha = 0.7f)
        )
    )

    val fillGradient = Brush.horizontalGradient(
        colors = listOf(
            accentColor.copy(alpha = 0.5f),
            accentColor.copy(alpha = 0.8f),
            accentColor
        )
    )

    // Gives the thumb its shaded look: a bright centre fading through grey to a dark rim.
    val thumbGradient = Brush.radialGradient(
        colors = listOf(
            Color.White.copy(alpha = 0.95f),
            Color(0xFF8995A4),
            Color(0xFF141E2A)
        )
    )

    val trackHighlight = Color.White.copy(alpha = 0.42f)
    val trackShadow = Color.Black.copy(alpha = 0.25f)
    val thumbHighlight = Color.White.copy(alpha = 0.4f)
    val thumbShadow = Color(0xFF647485).copy(alpha = 0.5f)
    val trackHeight = 10.dp
    val thumbSize = 24.dp

    BoxWithConstraints(
        modifier = modifier
    ) {
        val widthPx = with(density) { maxWidth.toPx() }
        val thumbSizePx = with(density) { thumbSize.toPx() }
        // The thumb's left edge moves only over width minus thumb size, so the thumb never leaves
        // the box. If the width is 300px and the thumb is 72px (24dp at 3x density), travel is
        // 228px, and value 0.5 puts the left edge at 114px.
        val travelPx = widthPx - thumbSizePx
        val thumbOffsetX = value * travelPx

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Drag and tap detection sit in separate pointerInput blocks so both gestures
                    // are recognised on the same box.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            isDragging = true
                            scope.launch {
                                // The grow animation runs in its own coroutine, so the value
                                // update below happens at once and does not wait for the spring.
                                animationScale.animateTo(1.1f, spring(stiffness = 300f))
                            }
                            onValueChange(
                                ((offset.x - thumbSizePx / 2) / (size.width - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                        },
                        onDragEnd = {
                            isDragging = false
                            scope.launch {
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        },
                        onDragCancel = {
                            isDragging = false
                            scope.launch {
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        },
                        onHorizontalDrag = { change, _ ->
                            onValueChange(
                                ((change.position.x - thumbSizePx / 2) / (size.width - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                            change.consume()
                        }
                    )
                }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { offset ->
                            onValueChange(
                                ((offset.x - thumbSizePx / 2) / (size.width - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                            scope.launch {
                                // Both animateTo calls run in one coroutine, so the shrink starts
                                // only when the grow has finished, giving a short pulse on tap.
                                animationScale.animateTo(1.1f, spring(stiffness = 300f))
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        }
                    )
                }
        ) {
            val trackHeightPx = with(density) { trackHeight.toPx() }

            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(trackHeight)
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(50))
            ) {
                // A radius of half the height turns the track into a full pill.
                val cornerRadius = size.height / 2

                drawRoundRect(
                    brush = trackGradient,
                    cornerRadius = CornerRadius(cornerRadius)
                )

                // Inner highlight: a 2px stroke inset by 1.5px on each side, so its size shrinks
                // by 3px in each dimension.
                drawRoundRect(
                    color = trackHighlight,
                    topLeft = Offset(1.5f, 1.5f),
                    size = Size(size.width - 3f, size.height - 3f),
                    cornerRadius = CornerRadius(cornerRadius),
                    style = Stroke(width = 2f)
                )

                // Outer shadow: a stroke set 1px outside the track, drawn after the highlight.
                drawRoundRect(
                    color = trackShadow,
                    topLeft = Offset(-1f, -1f),
                    size = Size(size.width + 2f, size.height + 2f),
                    cornerRadius = CornerRadius(cornerRadius),
                    style = Stroke(width = 2f)
                )
            }

            // The fill runs to the thumb centre instead of its left edge. At value 0.5 in the
            // 300px example it is 114 + 36 = 150px wide, and at value 0 it is still half a thumb
            // wide.
            Box(
                modifier = Modifier
                    .width(with(density) { (value * travelPx + thumbSizePx / 2).toDp() })
                    .height(trackHeight)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(50))
                    .background(fillGradient)
            )

            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = with(density) { thumbOffsetX.toDp() })
                    .size(thumbSize)
                    .graphicsLayer {
                        // Reads the Animatable inside graphicsLayer, so scale changes only redraw
                        // the thumb layer and do not trigger a new layout.
                        scaleX = animationScale.value
                        scaleY = animationScale.value
                    }
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    val radius = size.width / 2

                    // Thumb layers are drawn back to front. The shadow is shifted down-right, the
                    // highlight up-left, and the gradient body goes on top at the true centre,
                    // leaving a light rim on one side and a dark rim on the other.
                    drawCircle(
                        color = thumbShadow,
                        radius = radius + 2f,
                        center = Offset(radius + 1.5f, radius + 1.5f)
                    )

                    drawCircle(
                        color = thumbHighlight,
                        radius = radius + 1.5f,
                        center = Offset(radius - 1f, radius - 1f)
                    )

                    drawCircle(
                        brush = thumbGradient,
                        radius = radius,
                        center = Offset(radius, radius)
                    )
                }
            }
        }
    }
}

/**
 * Vertical version of GlassHorizontalSlider with the axis flipped: fraction 0 is the bottom and 1
 * is the top. The fill and thumb are anchored to the bottom edge, and the thumb is 18dp instead of
 * 24dp. Gestures, scaling and layered drawing work as in the horizontal slider.
 */
@Composable
fun GlassVerticalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    accentColor: Color,
    trackColor: Color
) {
    val density = LocalDensity.current
    var isDragging by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val animationScale = remember { Animatable(1f) }

    val trackGradient = Brush.verticalGradient(
        colors = listOf(
            trackColor,
            accentColor.copy(alpha = 0.4f),
            accentColor.copy(alpha = 0.7f)
        )
    )

    // The fill gradient runs top to bottom from full accent to faded, so the brightest part is at
    // the top of the fill.
    val fillGradient = Brush.verticalGradient(
        colors = listOf(
            accentColor,
            accentColor.copy(alpha = 0.8f),
            accentColor.copy(alpha = 0.5f)
        )
    )

    val thumbGradient = Brush.radialGradient(
        colors = listOf(
            Color.White.copy(alpha = 0.95f),
            Color(0xFF8995A4),
            Color(0xFF141E2A)
        )
    )

    val trackHighlight = Color.White.copy(alpha = 0.42f)
    val trackShadow = Color.Black.copy(alpha = 0.25f)
    val thumbHighlight = Color.White.copy(alpha = 0.4f)
    val thumbShadow = Color(0xFF647485).copy(alpha = 0.5f)

    BoxWithConstraints(
        modifier = modifier
    ) {
        val heightPx = with(density) { maxHeight.toPx() }
        val widthPx = with(density) { maxWidth.toPx() }
        val thumbSize = 18.dp
        val thumbSizePx = with(density) { thumbSize.toPx() }
        // For a 750px tall track (250dp at 3x) and a 54px thumb, travel is 696px.
        val travelPx = heightPx - thumbSizePx
        val thumbOffsetY = value * travelPx

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onDragStart = { offset ->
                            isDragging = true
                            scope.launch {
                                animationScale.animateTo(1.1f, spring(stiffness = 300f))
                            }
                            onValueChange(
                                ((size.height - thumbSizePx / 2 - offset.y) / (size.height - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                        },
                        onDragEnd = {
                            isDragging = false
                            scope.launch {
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        },
                        onDragCancel = {
                            isDragging = false
                            scope.launch {
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        },
                        onVerticalDrag = { change, _ ->
                            onValueChange(
                                ((size.height - thumbSizePx / 2 - change.position.y) / (size.height - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                            change.consume()
                        }
                    )
                }
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { offset ->
                            onValueChange(
                                ((size.height - thumbSizePx / 2 - offset.y) / (size.height - thumbSizePx))
                                    .coerceIn(0f, 1f)
                            )
                            scope.launch {
                                // Same sequential grow-then-shrink pulse as the horizontal tap.
                                animationScale.animateTo(1.1f, spring(stiffness = 300f))
                                animationScale.animateTo(1f, spring(stiffness = 300f))
                            }
                        }
                    )
                }
        ) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(50))
            ) {
                // The track is narrow and tall, so the pill radius comes from its width here, not
                // its height.
                val cornerRadius = size.width / 2

                drawRoundRect(
                    brush = trackGradient,
                    cornerRadius = CornerRadius(cornerRadius)
                )

                drawRoundRect(
                    color = trackHighlight,
                    topLeft = Offset(1.5f, 1.5f),
                    size = Size(size.width - 3f, size.height - 3f),
                    cornerRadius = CornerRadius(cornerRadius),
                    style = Stroke(width = 2f)
                )

                drawRoundRect(
                    color = trackShadow,
                    topLeft = Offset(-1f, -1f),
                    size = Size(size.width + 2f, size.height + 2f),
                    cornerRadius = CornerRadius(cornerRadius),
                    style = Stroke(width = 2f)
                )
            }

            // Anchored to the bottom, the fill grows upward to the thumb centre: value * travel
            // plus half a thumb.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(with(density) { (value * travelPx + thumbSizePx / 2).toDp() })
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(50))
                    .background(fillGradient)
            )

            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = with(density) { (-thumbOffsetY).toDp() })
                    .size(thumbSize)
                    .graphicsLayer {
                        scaleX = animationScale.value
                        scaleY = animationScale.value
                    }
            ) {
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    val radius = size.width / 2

                    drawCircle(
                        color = thumbShadow,
                        radius = radius + 2f,
                        center = Offset(radius + 1.5f, radius + 1.5f)
                    )

                    drawCircle(
                        color = thumbHighlight,
                        radius = radius + 1.5f,
                        center = Offset(radius - 1f, radius - 1f)
                    )

                    drawCircle(
                        brush = thumbGradient,
                        radius = radius,
                        center = Offset(radius, radius)
                    )
                }
            }
        }
    }
}

/**
 * Entry point for the equalizer screen. It resolves colours, builds the top bar, and lays out the
 * preset selector, band sliders, optional bass and virtualizer sliders, and the reset button in a
 * scrolling column. Every value is passed in and every change goes out through a callback. presets
 * may be null or empty, and then the selector is left out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EqualizerScreenCompose(
    isDark: Boolean,
    presets: Array<String>?,
    selectedPreset: Int,
    onPresetSelected: (Int) -> Unit,
    bandCount: Short,
    minLevel: Short,
    maxLevel: Short,
    bandLevels: List<Short>,
    onBandLevelChanged: (Int, Short) -> Unit,
    bassValue: Int,
    onBassChanged: (Int) -> Unit,
    virtualizerValue: Int,
    onVirtualizerChanged: (Int) -> Unit,
    onResetClick: () -> Unit,
    onBackClick: () -> Unit,
    virtualizerSupported: Boolean
) {
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Extended themes supply every colour. Otherwise a fixed dark or light palette is chosen from
    // isDark.
    val themeColors = AppTheme.colors
    val isSpecialTheme = themeColors.isExtendedTheme
    val textPrimary = if (isSpecialTheme) themeColors.textPrimary else {
        if (isDark) Color(0xFFE0E0E0) else Color(0xFF212121)
    }
    val textSecondary = if (isSpecialTheme) themeColors.textSecondary else {
        if (isDark) Color(0xFF9E9E9E) else Color(0xFF757575)
    }
    val accentColor = if (isSpecialTheme) themeColors.accent else {
        if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)
    }
    val bgColor = if (isSpecialTheme) themeColors.background else {
        if (isDark) Color(0xFF121212) else Color(0xFFFAFAFA)
    }
    // backgroundColor fills raised surfaces (back button, preset box, reset button, menu), while
    // bgColor fills the screen and top bar.
    val backgroundColor = if (isSpecialTheme) themeColors.cardBackground else {
        if (isDark) Color(0xFF1E1E1E) else Color(0xFFFFFFFF)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // In landscape the title is left out, leaving an empty centred box so the bar
                    // still lays out.
                    if (!isLandscape) {
                        Text(
                            text = stringResource(R.string.equalizer_name),
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            },
            navigationIcon = {
                val isRtl = remember {
                    // Compares the locale's layout direction with 1, the platform value for
                    // right-to-left. It is computed once and remembered, so the arrow points the
                    // way of the locale found on first composition.
                    TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
                }
                NeumorphicBox(
                    onClick = onBackClick,
                    modifier = Modifier.size(48.dp),
                    backgroundColor = backgroundColor,
                    cornerRadius = 50.dp,
                    shadowOffset = 6.dp
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = if (isRtl) "\u2192" else "\u2190",
                            color = accentColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = bgColor
            )
        )

        // Only the body scrolls; the top bar stays fixed above it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(64.dp))

            // Both null and empty preset lists hide the selector and its spacer, so the bands move
            // up.
            if (presets != null && presets.isNotEmpty()) {
                PresetSelector(
                    presets = presets,
                    selected = selectedPreset,
                    onPresetSelected = onPresetSelected,
                    isDark = isDark,
                    textColor = textPrimary,
                    accentColor = accentColor,
                    backgroundColor = backgroundColor
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            EqualizerBands(
                bandCount = bandCount,
                minLevel = minLevel,
                maxLevel = maxLevel,
                bandLevels = bandLevels,
                onBandLevelChanged = onBandLevelChanged,
                isDark = isDark,
                textColor = textPrimary,
                trackColor = textSecondary,
                accentColor = accentColor,
                isCompact = isLandscape
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The bass boost slider shares this flag with the virtualizer slider, so both are
            // hidden when virtualizerSupported is false.
            if (virtualizerSupported) {
                BassVirtualizerControls(
                    bassValue = bassValue,
                    onBassChanged = onBassChanged,
                    virtualizerValue = virtualizerValue,
                    onVirtualizerChanged = onVirtualizerChanged,
                    isDark = isDark,
                    textColor = textPrimary,
                    trackColor = textSecondary,
                    accentColor = accentColor
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Only calls onResetClick. Any reset values reach the sliders through new parameters
            // on the next composition.
            NeumorphicBox(
                onClick = onResetClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                backgroundColor = backgroundColor,
                cornerRadius = 12.dp,
                shadowOffset = 8.dp
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.reset),
                        color = accentColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
