/*
 * Shows a terms dialog that back presses and outside taps cannot close, so it stays until the
 * caller removes it from composition. It picks each color from the app theme when the extended
 * theme is on, and otherwise from fixed dark or light values, with dark forced on TV. It formats
 * the terms string with the app name and two URLs, parses the result as HTML, and passes
 * everything to TermOfConditionContent. colorToArgb packs Compose colors into ints for the
 * View-based text.
 */
@file:JvmName("TermOfConditionDialogComposeKt")

package com.melnerel.radio.ui.dialog

import android.text.Html
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.main.compose.LocalIsTv
import com.melnerel.radio.ui.widget.NeumorphicBox

@Composable
fun TermOfConditionDialogCompose(
    isDarkTheme: Boolean,
    appName: String,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    val theme = AppTheme.colors
    val isTv = LocalIsTv.current
    val isNeumorphic = theme.isExtendedTheme
    // TV always takes the dark palette, whatever isDarkTheme says.
    val useDark = isDarkTheme || isTv

    // Every color below follows the same order: the theme value when isNeumorphic, else the dark
    // constant when useDark, else the light one. surface serves both the outer box and the button
    // backgrounds.
    val surface = if (isNeumorphic) theme.cardBackground else if (useDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    // remember keeps a single FocusRequester across recompositions, so the requester attached to
    // the agree button is the same one that gets focused.
    val agreeFocusRequester = remember { FocusRequester() }

    val primaryText = if (isNeumorphic) theme.textPrimary else if (useDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val secondaryText = if (isNeumorphic) theme.textSecondary else if (useDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accentColor = if (isNeumorphic) theme.accent else if (useDark) Color(0xFFBB86FC) else Color(0xFF6200EE)

    val linkUrl = "https://radio-app.example/index.html"
    val docUrl = "https://radio-app.example/Privacy_Policy.html"
    // format fills the resource's placeholders with appName, linkUrl and docUrl as the first,
    // second and third arguments. Html.fromHtml then turns anchor tags into URL spans, which the
    // TextView makes tappable.
    val termsText = stringResource(R.string.term_of_condition).format(appName, linkUrl, docUrl)
    val finalSpan = Html.fromHtml(termsText, Html.FROM_HTML_MODE_LEGACY)
    val rtl = AndroidUtils.isRtlLayout()

    // With an empty onDismissRequest and both dismiss flags off, back presses and outside taps
    // have no effect.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        NeumorphicBox(
            cornerRadius = 16.dp,
            shadowOffset = 8.dp,
            pressed = false,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(24.dp),
            backgroundColor = surface
        ) {
            TermOfConditionContent(primaryText, finalSpan, rtl, isTv, onDisagree, surface, onAgree, agreeFocusRequester, secondaryText, accentColor).composeContent()
        }
    }
}

/**
 * Scales each float channel to 0..255, truncating (0.5 gives 127), and packs alpha, red, green and
 * blue from the high byte down. For example, channels 1, 1, 0, 0 give 0xFFFF0000, which is
 * negative as an Int, as Android color ints are. Channels are read in the Color's own color space.
 */
fun colorToArgb(color: Color): Int {
    val a = (color.alpha * 255).toInt()
    val r = (color.red * 255).toInt()
    val g = (color.green * 255).toInt()
    val b = (color.blue * 255).toInt()
    return (a shl 24) or (r shl 16) or (g shl 8) or b
}
