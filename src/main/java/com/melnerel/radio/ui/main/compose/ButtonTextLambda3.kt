/*
 * Shows the allow string as one bold, upper-cased Text at 16 sp, the larger of the two sizes this
 * label is drawn at.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

/**
 * Holds no state, so the label depends only on the string resource and the current configuration,
 * and any number of callers can share it.
 */
internal object ButtonTextLambda3 {
    /**
     * Upper-case bold label for a grant-permission button.
     */
    @Composable
    fun RowScope.Content() {
        Text(
            text = stringResource(R.string.allow).uppercase(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
