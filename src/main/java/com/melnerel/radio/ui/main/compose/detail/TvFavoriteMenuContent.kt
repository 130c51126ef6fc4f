/*
 * Supplies the two entries of a TV channel's dropdown menu: share and edit. Each entry first sets
 * the shared MutableState flag to false and then acts. Share opens a system chooser with the
 * channel's details, and edit calls onEdit. The companion holds the share and flag-writing steps,
 * so the share logic can also be called outside the composable.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.melnerel.radio.R
import com.melnerel.radio.model.TvChannelModel

/**
 * Dropdown menu content of a TV favorite channel item.
 */
internal class TvFavoriteMenuContent(
    private val channel: TvChannelModel,
    private val context: Context,
    private val shareTitle: String,
    private val onEdit: () -> Unit,
    private val state: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    private fun MenuItems(columnScope: ColumnScope) {
        // The remember keys are channel, context and shareTitle, so the same lambda is reused
        // across recompositions until one of them changes.
        val onShare: () -> Unit = remember(channel, context, shareTitle) {
            {
                shareChannel(context, shareTitle, state, channel)
            }
        }
        DropdownMenuItem(
            text = { Text(stringResource(R.string.share_channel)) },
            onClick = onShare
        )
        // Remembered with only onEdit as its key. The flag is set to false before onEdit runs, so
        // the menu flag is cleared even if onEdit starts other UI.
        val onEditClick: () -> Unit = remember(onEdit) {
            {
                writeFlag(state, false)
                onEdit()
            }
        }
        DropdownMenuItem(
            text = { Text(stringResource(R.string.edit_stream)) },
            onClick = onEditClick
        )
    }

    @Composable
    override fun invoke(p1: ColumnScope) {
        MenuItems(p1)
    }

    internal companion object {
        fun shareChannel(
            context: Context,
            shareTitle: String,
            state: MutableState<Boolean>,
            channel: TvChannelModel
        ) {
            // The flag is cleared before the intent is built and started, so it is already false
            // when the chooser appears.
            writeFlag(state, false)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, channel.name.orEmpty())
                // The text is the stream URL when there is one; otherwise it falls back to the
                // channel name, which becomes empty text if that is also null.
                putExtra(Intent.EXTRA_TEXT, channel.streamUrl ?: channel.name.orEmpty())
            }
            // createChooser wraps the send intent, so the system app picker opens with shareTitle
            // as its heading.
            context.startActivity(Intent.createChooser(shareIntent, shareTitle))
        }

        private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
