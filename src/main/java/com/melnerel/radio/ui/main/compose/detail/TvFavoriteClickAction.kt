/*
 * Binds one channel to a click callback, so invoke and onClick both pass that same channel to the
 * callback.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.TvChannelModel

internal class TvFavoriteClickAction(
    private val onChannelClick: (TvChannelModel) -> Unit,
    private val channel: TvChannelModel,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onChannelClick(channel)
    }
}
