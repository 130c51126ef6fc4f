/*
 * Fills a dropdown menu with two entries for one playable model. Share closes the menu and opens
 * the system share chooser. Delete closes the menu and sets the dialog flag. Both menuOpen and
 * dialogOpen belong to the caller, which reads them to hide the menu and show the dialog.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.melnerel.radio.model.PlayableModel

class RadioRowMenuContent(
    private val model: PlayableModel,
    private val context: Context,
    private val chooserTitle: String,
    private val menuOpen: MutableState<Boolean>,
    private val dialogOpen: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        scope.renderMenuItems()
    }

    @Composable
    private fun ColumnScope.renderMenuItems() {
        DropdownMenuItem(
            text = RadioDetailTexts.menuShare(),
            onClick = remember(model, context, chooserTitle) {
                {
                    // This handler is rebuilt when the model, the context or the chooser title
                    // changes, so sharing always uses the current ones.
                    shareModel(context, chooserTitle, menuOpen, model)
                }
            },
        )
        DropdownMenuItem(
            text = RadioDetailTexts.menuDelete(),
            onClick = remember {
                {
                    openDialog(menuOpen, dialogOpen)
                }
            },
        )
    }

    private companion object {
        private fun shareModel(
            context: Context,
            chooserTitle: String,
            menuOpen: MutableState<Boolean>,
            model: PlayableModel,
        ) {
            // The menu is closed first, so it stays closed even if starting the chooser throws.
            setMenuOpen(menuOpen, false)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, model.name.orEmpty())
            // The shared text falls back to the name when linkPlay is null or blank. For example,
            // a linkPlay of " " with the name "Jazz" shares "Jazz", and if both are null the text
            // is empty.
            shareIntent.putExtra(Intent.EXTRA_TEXT, model.linkPlay.orEmpty().ifBlank { model.name.orEmpty() })
            // Wrapping the send intent in a chooser makes the system show its app picker under
            // chooserTitle.
            context.startActivity(Intent.createChooser(shareIntent, chooserTitle))
        }

        private fun openDialog(
            menuOpen: MutableState<Boolean>,
            dialogOpen: MutableState<Boolean>,
        ) {
            // Both states change in the same click, so the menu hides in the same frame that the
            // dialog is requested.
            setMenuOpen(menuOpen, false)
            setDialogOpen(dialogOpen, true)
        }

        private fun setMenuOpen(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun setDialogOpen(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }
    }
}
