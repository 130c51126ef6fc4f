/*
 * Names the two screen orientations, portrait and landscape, as an enum.
 */
package com.melnerel.radio.ui.main.compose

enum class DeviceOrientation {
    PORTRAIT,
    LANDSCAPE
}
