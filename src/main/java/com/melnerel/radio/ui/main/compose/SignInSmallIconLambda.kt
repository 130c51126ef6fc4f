/*
 * Draws the inside of a small sign-in button: a round white 20dp launcher icon, an 8dp gap, then
 * the short sign-in label in bold white 14sp text.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R

object SignInSmallIconLambda {

    @Composable
    fun Content() {
        // The three elements are emitted without a layout of their own, so the caller's layout
        // places them; inside a Row they sit side by side.
        Icon(
            painter = painterResource(R.drawable.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier.size(20.dp).clip(CircleShape),
            tint = Color.White
        )
        // Only a width is set, so the gap separates the icon and label only when the parent lays
        // them out horizontally.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.action_sign_in_short),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
