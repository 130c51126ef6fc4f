package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.melnerel.radio.ui.main.compose.AppTheme

/**
 * A focusable chip for TV lists. Focus draws the orange TV focus border; a selected chip that is
 * not focused keeps a thinner accent border, so the choice stays visible while focus moves on.
 * The focus requester is optional, so a list with fewer requesters than rows still renders.
 */
@Composable
fun TvActionChip(
    modifier: Modifier = Modifier,
    shape: Shape,
    backgroundColor: Color,
    focusRequester: FocusRequester?,
    isSelected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The focus flag is local to this chip and starts unfocused each time it enters composition.
    var isFocused by remember { mutableStateOf(false) }
    // Focus wins over selection, so a focused selected chip shows only the 3dp border.
    val border = when {
        isFocused -> BorderStroke(3.dp, Color(0xFFE64F1D))
        isSelected -> BorderStroke(1.dp, AppTheme.colors.accent)
        else -> null
    }
    // The requester is attached only when given. Plain Modifier adds nothing, so the chip still
    // focuses by normal navigation.
    Surface(
        onClick = onClick,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused },
        shape = shape,
        color = backgroundColor,
        border = border,
    ) {
        // The padding is inside the surface, so the border and background wrap the padded content.
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            content()
        }
    }
}
