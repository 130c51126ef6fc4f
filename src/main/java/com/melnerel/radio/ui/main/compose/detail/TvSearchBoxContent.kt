/*
 * Draws a search field inside a box and keeps two query states in step: the raw text the user
 * types and a trimmed copy of it. When focusable is true, as on TV, the box itself takes D-pad
 * focus and shows an orange border while focused. In that mode the text field stays disabled and
 * read-only until a center or Enter key-up turns editing on. Search and clear both hide the
 * software keyboard and, in that mode, turn editing back off, so the box returns to its focus-only
 * state. The small MutableState extensions just read or write value under a descriptive name.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * The caller owns all four states and the focus requester, so anything reading queryTextState or
 * editingState sees every change made here.
 */
internal class TvSearchBoxContent(
    private val focusable: Boolean,
    private val editingState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val queryTextState: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusRequester: FocusRequester,
) {
    @Composable
    fun BoxScope.SearchBox() {
        // Local focus flag used only for the border; it lives in this composition and is not
        // shared with the caller.
        val isFocused = remember { mutableStateOf(value = false) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp)
                .then(
                    if (focusable) {
                        // onFocusChanged sits before focusable() so it reports the focus of the
                        // focusable node that follows it in the chain.
                        Modifier
                            .onFocusChanged {
                                isFocused.onFocusChanged(it)
                            }
                            .border(
                                border = if (isFocused.isFocused()) {
                                    BorderStroke(2.dp, Color(0xFFE64F1D))
                                } else {
                                    // The 0dp transparent stroke keeps the same border modifier in
                                    // place when unfocused, just without a visible edge.
                                    BorderStroke(0.dp, Color.Transparent)
                                },
                                shape = RoundedCornerShape(8.dp),
                            )
                            .focusable()
                            .onKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyUp &&
                                    (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)
                                ) {
                                    // Only a key-up of D-pad center or Enter starts editing and
                                    // consumes the event; every other key returns false so D-pad
                                    // navigation still moves focus.
                                    editingState.setTvEditing(true)
                                    true
                                } else {
                                    false
                                }
                            }
                    } else {
                        // Outside TV mode the box adds no focus, border or key handling, and the
                        // field below is always enabled and editable.
                        Modifier
                    }
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The placeholder shows only when the raw query is empty and editing is off, so in TV
            // editing mode it hides even over an empty field.
            if (queryState.getSearchQuery().isEmpty() && !editingState.isTvEditing()) {
                Text(
                    text = stringResource(R.string.search_placeholder),
                    color = AppTheme.colors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            BasicTextField(
                value = queryState.getSearchQuery(),
                onValueChange = {
                    queryState.onQueryChange(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = !focusable || editingState.isTvEditing(),
                // On TV the field stays read-only until editing mode is switched on
                readOnly = focusable && !editingState.isTvEditing(),
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 15.sp,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController.onSearchAction(focusable, queryState, queryTextState, editingState)
                    },
                ),
                singleLine = true,
                cursorBrush = SolidColor(AppTheme.colors.accent),
            )
            // The clear button follows the raw text, so a query of only spaces still shows it even
            // though the trimmed copy is empty.
            if (queryState.getSearchQuery().isNotEmpty()) {
                IconButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = {
                        keyboardController.onClearClick(focusable, queryState, queryTextState, editingState)
                    },
                ) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        }
    }

    private fun MutableState<Boolean>.isFocused(): Boolean {
        return value
    }

    private fun MutableState<Boolean>.isTvEditing(): Boolean {
        return value
    }

    private fun MutableState<Boolean>.setTvEditing(editing: Boolean) {
        value = editing
    }

    private fun MutableState<String>.getSearchQuery(): String {
        return value
    }

    private fun MutableState<String>.setSearchQuery(query: String) {
        value = query
    }

    private fun MutableState<String>.setQueryText(text: String) {
        value = text
    }

    private fun MutableState<Boolean>.onFocusChanged(state: FocusState) {
        value = state.isFocused
    }

    /**
     * Runs on every keystroke, writing the raw text to this state and a trimmed copy to
     * queryTextState; typing "  jazz " stores "  jazz " and "jazz".
     */
    private fun MutableState<String>.onQueryChange(query: String) {
        setSearchQuery(query)
        queryTextState.setQueryText(query.trim())
    }

    /**
     * Empties both the raw and trimmed queries, hides the keyboard when a controller is present,
     * and on TV drops back out of editing mode.
     */
    private fun SoftwareKeyboardController?.onClearClick(
        focusable: Boolean,
        queryState: MutableState<String>,
        queryText: MutableState<String>,
        editingState: MutableState<Boolean>,
    ) {
        queryState.setSearchQuery("")
        queryText.setQueryText("")
        this?.hide()
        if (focusable) {
            editingState.setTvEditing(false)
        }
    }

    private fun SoftwareKeyboardController?.onSearchAction(
        focusable: Boolean,
        queryState: MutableState<String>,
        queryText: MutableState<String>,
        editingState: MutableState<Boolean>,
    ) {
        // A blank query leaves the trimmed state as it is; the keyboard still hides and editing
        // still ends either way.
        if (queryState.getSearchQuery().isNotBlank()) {
            queryText.setQueryText(queryState.getSearchQuery().trim())
        }
        this?.hide()
        // Leaving editing disables the field again, so on TV the box's focus border and key
        // handling take over once more.
        if (focusable) {
            editingState.setTvEditing(false)
        }
    }
}
