/*
 * Binds one channel to the tab view model, so invoke and onClick both call toggleFavorite with
 * that same channel.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel

internal class TvFavoriteRemoveAction(
    private val tabViewModel: TvTabViewModel,
    private val channel: TvChannelModel,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        tabViewModel.toggleFavorite(channel)
    }
}
