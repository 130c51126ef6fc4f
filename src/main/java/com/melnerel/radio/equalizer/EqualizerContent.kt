/*
 * Bridges the activity's state to EqualizerScreenCompose, passing its values along with callbacks
 * into the activity's apply methods. Values read through state-backed properties recompose this
 * screen when they change. presetNames, bandCount and the level range are plain fields, so changes
 * to them alone trigger no recomposition. Callbacks are remembered per activity and keep their
 * identity across recompositions.
 */
package com.melnerel.radio.equalizer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.melnerel.radio.ui.equalizer.EqualizerScreenCompose

class EqualizerContent(
    private val isDark: Boolean,
    private val activity: EqualizerActivity
) {
    @Composable
    fun Content() {
        val presetNames = activity.presetNames
        val presetIndex = activity.presetIndex
        // presetIndex is set before applyPreset, so the selection shows even when no equalizer
        // exists.
        val onPresetSelected = remember(activity) { { index: Int -> activity.presetIndex = index; activity.applyPreset(index) } }
        val bandCount = activity.bandCount
        val minBandLevel = activity.minBandLevel
        val maxBandLevel = activity.maxBandLevel
        val bandLevels = activity.bandLevels
        val onBandLevelChange = remember(activity) { { band: Int, level: Short -> activity.applyBandLevel(band, level) } }
        val bassStrength = activity.bassStrength
        // The bass callback updates bassStrength here because applyBassBoost doesn't set it.
        val onBassStrengthChange = remember(activity) { { strength: Int -> activity.bassStrength = strength; activity.applyBassBoost(strength) } }
        val virtualizerStrength = activity.virtualizerStrength
        val onVirtualizerChange = remember(activity) { { strength: Int -> activity.virtualizerStrength = strength; activity.applyVirtualizer(strength) } }
        val onReset = remember(activity) { { activity.resetEqualizer() } }
        val onDismiss: () -> Unit = remember(activity) { { activity.shouldInterceptHomeUp() } }

        EqualizerScreenCompose(
            isDark = isDark,
            presets = presetNames,
            selectedPreset = presetIndex,
            onPresetSelected = onPresetSelected,
            bandCount = bandCount,
            minLevel = minBandLevel,
            maxLevel = maxBandLevel,
            bandLevels = bandLevels,
            onBandLevelChanged = onBandLevelChange,
            bassValue = bassStrength,
            onBassChanged = onBassStrengthChange,
            virtualizerValue = virtualizerStrength,
            onVirtualizerChanged = onVirtualizerChange,
            onResetClick = onReset,
            onBackClick = onDismiss,
            virtualizerSupported = activity.effectsAvailable,
        )
    }
}
