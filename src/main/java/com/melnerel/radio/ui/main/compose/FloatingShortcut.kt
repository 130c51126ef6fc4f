package com.melnerel.radio.ui.main.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable

/**
 * A single shortcut entry for the floating navigation menu.
 *
 * @param id          Unique screen identifier.
 * @param iconRes     Drawable resource for the item's icon.
 * @param labelRes    String resource for the item's label.
 */
@Immutable
data class FloatingShortcut(
    val id: String,
    @DrawableRes val iconRes: Int,
    @StringRes  val labelRes: Int,
)
