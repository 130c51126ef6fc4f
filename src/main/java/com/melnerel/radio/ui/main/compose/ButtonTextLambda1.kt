/*
 * Shows the refresh string as one bold, upper-cased Text at 14 sp, which can only be called inside
 * a RowScope such as a button's content slot.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

internal object ButtonTextLambda1 {
    /**
     * Upper-case bold label for a grant-permission button.
     */
    @Composable
    fun RowScope.Content() {
        // The string resolves in the current configuration's language, then uppercase() maps it
        // with invariant-locale rules rather than the device locale's rules.
        Text(
            text = stringResource(R.string.refresh).uppercase(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
