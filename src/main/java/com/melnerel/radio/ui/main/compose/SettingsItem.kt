/*
 * Holds one settings row: title, optional subtitle, drawable icon, tap action, and optional
 * choices with selected index and callback.
 */
package com.melnerel.radio.ui.main.compose

import androidx.annotation.DrawableRes

data class SettingsItem(
    val title: String,
    val subtitle: String? = null,
    @DrawableRes val iconRes: Int,
    val onClick: () -> Unit,
    val options: List<String>? = null,
    val selectedIndex: Int = 0,
    val onOptionSelected: ((Int) -> Unit)? = null
)
