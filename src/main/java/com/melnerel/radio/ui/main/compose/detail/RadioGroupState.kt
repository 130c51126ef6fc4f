/*
 * Immutable holder whose four fields default to an empty string or zero.
 */
package com.melnerel.radio.ui.main.compose.detail

data class RadioGroupState(
    val title: String = "",
    val groupId: Long = 0L,
    val groupType: Int = 0,
    val query: String = "",
)
