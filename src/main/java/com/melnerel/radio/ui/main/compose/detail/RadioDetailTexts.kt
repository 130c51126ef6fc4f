package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melnerel.radio.R

/**
 * Text slots of the detail row menus. Each call returns the one lambda instance held here, so a
 * menu item keeps the same text lambda across recompositions.
 */
object RadioDetailTexts {
    /**
     * Each lambda is created once with the object. stringResource runs only when the slot
     * composes, so the text follows the current configuration. Share and delete serve both the
     * station menu and the file menu.
     */
    private val shareText: @Composable () -> Unit = { Text(text = stringResource(R.string.share_with)) }
    private val deleteText: @Composable () -> Unit = { Text(text = stringResource(R.string.delete)) }
    private val exportText: @Composable () -> Unit = { Text(text = stringResource(R.string.export_audio)) }

    /** Share item of a station row menu. */
    fun menuShare(): @Composable () -> Unit = shareText

    /** Delete item of a station row menu; it opens the confirm dialog. */
    fun menuDelete(): @Composable () -> Unit = deleteText

    /** First item of a file menu: share the file. */
    fun menuFirst(): @Composable () -> Unit = shareText

    /** Second item of a file menu: delete the file. */
    fun menuSecond(): @Composable () -> Unit = deleteText

    /** Optional third item of a file menu: move the file out to the device's public storage. */
    fun menuThird(): @Composable () -> Unit = exportText
}
