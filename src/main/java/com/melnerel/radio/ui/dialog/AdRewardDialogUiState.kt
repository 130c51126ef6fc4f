/*
 * Holds the display state for a three-stage ad reward dialog: per-stage texts and enabled and
 * active flags, an integer claim stage, timer visibility and text, and a motivation line.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.runtime.Stable

/**
 * Every field has a default, so AdRewardDialogUiState() gives empty texts, all flags false and
 * claimStage 0.
 */
@Stable
data class AdRewardDialogUiState(
    val stage1Text: String = "",
    val stage2Text: String = "",
    val stage3Text: String = "",
    val stage1Enabled: Boolean = false,
    val stage2Enabled: Boolean = false,
    val stage3Enabled: Boolean = false,
    val stage1Active: Boolean = false,
    val stage2Active: Boolean = false,
    val stage3Active: Boolean = false,
    val claimStage: Int = 0,
    val showTimer: Boolean = false,
    val timerText: String = "",
    val motivationText: String = "",
)
