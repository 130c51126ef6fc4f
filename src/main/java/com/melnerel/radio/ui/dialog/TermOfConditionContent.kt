/*
 * Builds the body of a terms dialog: a centered title, a native TextView that shows the given
 * styled text with tappable links and scrolls inside a height cap, and a row of two buttons wired
 * to the disagree and agree callbacks. The caller supplies every color, the callbacks and the
 * focus requester. composeContent lays these out, the two nested classes draw the button labels,
 * and the companion factory builds the TextView. On TV the agree button must already carry the
 * requester when the focus effect runs.
 */
package com.melnerel.radio.ui.dialog

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Holds every value composeContent reads; agreeFocusRequester is attached to the agree button in
 * the row and is focused by the effect below when isTv is true.
 */
class TermOfConditionContent(private val textPrimary: Color, private val spanned: Spanned, private val isRtl: Boolean, private val isTv: Boolean, private val onDisagree: () -> Unit, private val cardBackground: Color, private val onAgree: () -> Unit, private val agreeFocusRequester: FocusRequester, private val textSecondary: Color, private val accent: Color) {

    /**
     * Label for the disagree button: the disagree string at medium weight, centered vertically in
     * the full button height with 20dp padding on each side.
     */
    class MediumTextContent(private val color: Color) {
        @Composable
        fun composeContent() {
            Box(modifier = Modifier.fillMaxHeight().padding(horizontal = 20.dp), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.disagree), color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
    /**
     * Same layout as MediumTextContent, but it shows the agree string in bold, so the two labels
     * differ only in text and weight.
     */
    class BoldTextContent(private val color: Color) {
        @Composable
        fun composeContent() {
            Box(modifier = Modifier.fillMaxHeight().padding(horizontal = 20.dp), contentAlignment = Alignment.Center) {
                Text(text = stringResource(R.string.agree), color = color, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
    @Composable
    fun composeContent() {
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(R.string.attension_title), modifier = Modifier.fillMaxWidth(), color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // The factory runs only when the view is created and no update block is given, so the
            // TextView keeps the spanned text, color and direction it was built with. heightIn
            // caps the view at 300dp, and verticalScroll lets longer text scroll within that cap.
            AndroidView(factory = { ctx -> createTextView(spanned, textPrimary, isRtl, ctx) }, modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp).verticalScroll(rememberScrollState()))
            Spacer(Modifier.height(24.dp))
            // spacedBy with Alignment.End packs both buttons toward the row's end edge, with 12dp
            // between them.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End), verticalAlignment = Alignment.Top) {
                NeumorphicBox(cornerRadius = 12.dp, shadowOffset = 4.dp, pressed = false, onClick = onDisagree, modifier = Modifier.height(44.dp).wrapContentWidth(), backgroundColor = cardBackground, content = { MediumTextContent(textSecondary).composeContent() })
                // The focusRequester modifier must be on this button before requestFocus is
                // called. LaunchedEffect runs after composition, so the requester is attached by
                // then.
                NeumorphicBox(cornerRadius = 12.dp, shadowOffset = 4.dp, pressed = false, onClick = onAgree, modifier = Modifier.height(44.dp).wrapContentWidth().focusRequester(agreeFocusRequester), backgroundColor = cardBackground, content = { BoldTextContent(accent).composeContent() })
            }
            // On TV the agree button gets focus so the remote can act on it right away.
            LaunchedEffect(isTv) { if (isTv) agreeFocusRequester.requestFocus() }
        }
    }
    companion object {
        /**
         * Links respond to taps only because movementMethod is set to LinkMovementMethod; without
         * it the URL spans would render but do nothing. textSize as a plain float is read in sp.
         * Gravity is END when isRtl is true and START otherwise. colorToArgb turns the Compose
         * color into the packed int that setTextColor takes.
         */
        private fun createTextView(spanned: Spanned, textColor: Color, isRtl: Boolean, ctx: Context): TextView = TextView(ctx).apply {
            text = spanned
            movementMethod = LinkMovementMethod.getInstance()
            setTextColor(colorToArgb(textColor))
            textSize = 16f
            gravity = if (isRtl) Gravity.END else Gravity.START
        }
    }
}
