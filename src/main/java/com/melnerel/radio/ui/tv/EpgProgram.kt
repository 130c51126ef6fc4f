package com.melnerel.radio.ui.tv

import java.util.Date

/** Parsed program entry for the TV schedule UI. */
data class EpgProgram(
    val title: String,
    val description: String?,
    val startTime: Date,
    val startTimeFormatted: String,
    val isNow: Boolean = false
)
