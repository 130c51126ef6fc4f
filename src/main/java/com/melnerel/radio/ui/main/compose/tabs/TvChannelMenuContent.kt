/*
 * Builds the two entries of a TV channel's dropdown menu: one shares the channel through the
 * system chooser, and the other closes the menu and requests a dialog. Both act only by writing to
 * MutableState flags that the caller passes in.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.melnerel.radio.model.TvChannelModel

@Suppress("LongParameterList")
internal class TvChannelMenuContent(
    private val channel: TvChannelModel,
    private val context: Context,
    private val chooserTitle: String,
    private val shareLabel: String,
    private val menuExpanded: MutableState<Boolean>,
    private val toggleLabel: String,
    private val dialogVisible: MutableState<Boolean>,
) {
    @Composable
    internal fun ColumnScope.buildMenuItems() {
        // The click lambda is remembered so recompositions reuse one instance, and it is rebuilt
        // only when the channel, context or chooser title change.
        val onShare = remember(channel, context, chooserTitle) {
            { shareChannel(context, chooserTitle, menuExpanded, channel) }
        }
        DropdownMenuItem(
            text = { Text(text = shareLabel) },
            onClick = onShare,
        )
        val onToggle = remember { { dismissMenuAndOpenDialog(menuExpanded, dialogVisible) } }
        DropdownMenuItem(
            text = { Text(text = toggleLabel) },
            onClick = onToggle,
        )
    }

    companion object {
        private fun shareChannel(context: Context, title: String, menuExpanded: MutableState<Boolean>, channel: TvChannelModel) {
            // The menu is closed first, so it is already gone when the chooser appears.
            menuExpanded.value = false
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, channel.name ?: "")
                // The shared text falls back from stream URL to name: a channel with no URL and
                // the name "News" shares "News".
                putExtra(Intent.EXTRA_TEXT, channel.streamUrl ?: channel.name ?: "")
            }
            context.startActivity(Intent.createChooser(shareIntent, title))
        }

        private fun dismissMenuAndOpenDialog(menuExpanded: MutableState<Boolean>, dialogVisible: MutableState<Boolean>) {
            menuExpanded.value = false
            dialogVisible.value = true
        }
    }
}
