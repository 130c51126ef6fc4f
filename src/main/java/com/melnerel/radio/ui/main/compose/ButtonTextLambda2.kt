/*
 * Shows the allow string as one bold, upper-cased Text at 14 sp; it matches ButtonTextLambda3
 * except for that smaller size.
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
 * The RowScope receiver is not used by the body, so it only limits where Content can be called,
 * namely inside a Row-like slot.
 */
internal object ButtonTextLambda2 {
    /**
     * Upper-case bold label for a grant-permission button.
     */
    @Composable
    fun RowScope.Content() {
        Text(
            text = stringResource(R.string.allow).uppercase(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
