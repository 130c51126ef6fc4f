/*
 * Sets a Boolean Compose state to whether the download manager reports the episode as locally
 * available, treating a missing manager as not downloaded.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.model.PlayableModel

internal fun refreshDownloadedState(
    downloadManager: MyDownloadManager?,
    episode: PlayableModel,
    state: MutableState<Boolean>
) {
    updateDownloaded(state, downloadManager?.isLocalAvailable(episode) ?: false)
}

private fun updateDownloaded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
