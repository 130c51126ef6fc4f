/*
 * Draws a one-line genre search box bound to the caller's query state, showing a hint when the
 * query is empty and a clear button when it is not. On non-TV devices the text field is always
 * editable. On TV, the outer box takes D-pad focus and draws a coloured border while focused. Only
 * a center or Enter key press switches it into editing. Entering edit mode triggers a short
 * delayed focus request on the text field. A search action or clearing the query hides the
 * keyboard and, on TV, leaves edit mode again.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import kotlinx.coroutines.delay

/**
 * The caller owns query, so typing and clearing here write straight into state the caller shares.
 */
class TvGenreSearchField(private val isTv: Boolean, private val query: MutableState<String>) {
    @Composable
    fun SearchFieldContent(boxScope: BoxScope) {
        val keyboard = LocalSoftwareKeyboardController.current
        // Edit mode for TV; only the TV key handler sets it true, so on other devices it stays
        // false and the field relies on always being enabled.
        val editing = remember { mutableStateOf(false) }
        val requester = remember { FocusRequester() }
        // Mirrors the outer box's focus so the border redraws; it is written only on TV.
        val focused = remember { mutableStateOf(false) }
        // Keyed on editing, so it reruns on each toggle but requests focus only when editing
        // becomes true.
        LaunchedEffect(editing.value) {
            if (editing.value) {
                // Gives the recomposition that enables the field time to apply before focus is
                // requested, since a disabled field does not take focus.
                delay(50)
                try {
                    requester.requestFocus()
                } catch (_: Exception) {
                }
            }
        }

        // Outer container: spans the full field; on TV it tracks focus and starts editing on center/enter
        val outerModifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp)
            .then(
                if (isTv) {
                    Modifier
                        .onFocusChanged { focused.value = it.isFocused }
                        .border(
                            if (focused.value) BorderStroke(
                                2.dp,
                                Color(0xFFE64F1D)
                            ) else BorderStroke(0.dp, Color.Transparent),
                            RoundedCornerShape(8.dp)
                        )
                        .focusable()
                        .onKeyEvent { keyEvent ->
                            if (keyEvent.type == KeyEventType.KeyDown
                                && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                            ) {
                                // Returning true consumes center/Enter. Other keys return false,
                                // so D-pad navigation still moves focus away.
                                editing.value = true
                                true
                            } else false
                        }
                } else {
                    Modifier
                }
            )

        Box(modifier = outerModifier, contentAlignment = Alignment.CenterStart) {
            // The hint needs both an empty query and no edit mode, so on TV it disappears as soon
            // as editing starts, even before any text is typed.
            if (query.value.isEmpty() && !editing.value) {
                Text(
                    stringResource(R.string.detail_genre_search_hint),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // On TV the field is disabled and read-only until editing is true, leaving D-pad focus
            // on the outer box. Elsewhere enabled is always true and readOnly always false.
            BasicTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(requester),
                enabled = !isTv || editing.value,
                readOnly = isTv && !editing.value,
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboard?.hide()
                    if (isTv) editing.value = false
                }),
                singleLine = true,
                cursorBrush = SolidColor(AppTheme.colors.accent)
            )

            // Clearing resets the query, hides the keyboard and on TV leaves edit mode, so the
            // hint reappears on the next composition.
            if (query.value.length > 0) {
                IconButton(
                    onClick = {
                        query.value = ""
                        keyboard?.hide()
                        if (isTv) editing.value = false
                    },
                    modifier = Modifier.align(Alignment.CenterEnd),
                    content = { Text("\u2715", color = AppTheme.colors.textSecondary, fontSize = 14.sp) }
                )
            }
        }
    }
}
