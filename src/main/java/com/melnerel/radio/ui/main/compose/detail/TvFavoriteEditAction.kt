/*
 * Binds one channel to an event callback, so invoke and onClick both send a MainEvent.TvReport
 * carrying that channel to the callback.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.MainEvent

internal class TvFavoriteEditAction(
    private val onEdit: (MainEvent) -> Unit,
    private val channel: TvChannelModel,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onEdit(MainEvent.TvReport(channel))
    }
}
