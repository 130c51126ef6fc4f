/*
 * Binds one genre to a click callback as a no-argument function object.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.GenreModel

internal class GenreClickAction(
    private val onClick: (GenreModel) -> Unit,
    private val model: GenreModel
) : () -> Unit {
    override fun invoke() {
        onClick(model)
    }
}
