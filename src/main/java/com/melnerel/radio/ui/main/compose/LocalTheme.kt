package com.melnerel.radio.ui.main.compose

// Model class
data class LocalTheme(
    val id: Long,
    val name: String,
    val startColor: String,
    val endColor: String,
    val orientation: Int,
    val neoThemeType: NeoThemeType
)
