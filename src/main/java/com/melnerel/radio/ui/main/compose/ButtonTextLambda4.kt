/*
 * Shows the refresh string as one bold, upper-cased Text at 16 sp; it differs from
 * ButtonTextLambda1 only in this larger size.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

internal object ButtonTextLambda4 {
    /**
     * Upper-case bold label for a grant-permission button.
     */
    @Composable
    fun RowScope.Content() {
        // The size is given in sp rather than dp, so the 16 still scales with the user's system
        // font-size setting.
        Text(
            text = stringResource(R.string.refresh).uppercase(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
