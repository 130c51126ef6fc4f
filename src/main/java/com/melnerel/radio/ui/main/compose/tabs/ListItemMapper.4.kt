package com.melnerel.radio.ui.main.compose.tabs

/**
 * Maps an index to the transformed list item; an index outside the list throws.
 */
internal class ListItemMapper(private val transform: (kotlin.Any?) -> kotlin.Any?, private val items: List<Any?>) : Function1<Int, kotlin.Any?> {

    fun mapItem(i: Int): kotlin.Any? {
        return transform(items[i])
    }

    override operator fun invoke(p1: Int): kotlin.Any? = mapItem(p1)
}
