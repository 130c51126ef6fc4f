/*
 * Sets an episode's downloaded flag from the download manager's local-availability check.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.model.PlayableModel

internal fun refreshDownloadedFlag(downloadManager: MyDownloadManager?, episode: PlayableModel, state: MutableState<Boolean>) {
    // A missing manager counts as not downloaded, so false is passed on.
    val downloaded = downloadManager?.isLocalAvailable(episode) ?: false
    BookDetailItemRenderer.updateFlag(state, downloaded)
}
