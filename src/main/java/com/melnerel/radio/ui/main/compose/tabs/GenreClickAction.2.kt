package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.GenreModel

/**
 * Binds one genre to the click callback, so clicking passes that exact model.
 */
internal class GenreClickAction(private val onGenreClick: (GenreModel) -> kotlin.Unit, private val model: GenreModel) : kotlin.jvm.functions.Function0<kotlin.Unit> {

    override operator fun invoke() {
        onGenreClick(model)
    }
}
