/*
 * Holds two fixed RowScope composable lambdas, each drawing one string resource as bold white 16sp
 * text, uppercased.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import java.util.Locale

internal object SettingsScreenComposableSingletons {
    /**
     * Locale.ROOT keeps the uppercasing the same in every device language, so, for example,
     * Turkish rules do not turn the letter i into a dotted capital.
     */
    val firstButtonLambda: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.buttons_settings).uppercase(Locale.ROOT), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
    val secondButtonLambda: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.action_restore_previous).uppercase(Locale.ROOT), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}
