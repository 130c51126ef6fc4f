/*
 * Lays out the body of the confirmation dialog: a bold title, a scrollable message and a
 * right-aligned row of one or two neumorphic buttons. MessageConfirmDialogCompose resolves the
 * colors and callbacks, passes them into the constructor, then calls Content once inside its outer
 * card. Each button runs its own callback first and then onDismiss, so the caller hears the choice
 * before it hears that the dialog closed. The button labels are drawn by NegativeButtonLabel and
 * PositiveButtonLabel, which take only a text and a color from here.
 */
package com.melnerel.radio.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Holds only plain values and lambdas, with no Compose state, so the caller builds a new instance
 * with fresh values on each recomposition; a null negativeText gives a single-button dialog.
 */
internal class DialogContent(
    private val title: String,
    private val textPrimary: Color,
    private val message: String,
    private val negativeText: String?,
    private val onNegative: () -> Unit,
    private val onDismiss: () -> Unit,
    private val cardBg: Color,
    private val onPositive: () -> Unit,
    private val textSecondary: Color,
    private val positiveText: String,
    private val accent: Color
) {
    /**
     * Must be called from a composable scope; it fills the width of the caller's container and
     * adds 24 dp of inner padding on every side.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title fills the width, so a long title wraps onto more lines instead of widening
            // the layout.
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = textPrimary,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The scroll state is remembered here, so the message can scroll when it is taller
            // than the space it gets, and the position survives recomposition.
            Text(
                text = message,
                fontSize = 16.sp,
                color = textPrimary,
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            )
            Spacer(modifier = Modifier.height(24.dp))
            // spacedBy with Alignment.End puts 12 dp between the buttons and packs them against
            // the right edge, so a lone button sits at the right, and with two buttons the
            // negative one is to the left because it is emitted first.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                // negativeText is a private val, so this check smart-casts it to a non-null String
                // for NegativeButtonLabel.
                if (negativeText != null) {
                    // pressed is fixed at false, so the button always draws raised; its height is
                    // 44 dp and its width follows the label plus that label's 20 dp side padding.
                    NeumorphicBox(
                        modifier = Modifier
                            .height(44.dp)
                            .wrapContentWidth(),
                        backgroundColor = cardBg,
                        cornerRadius = 12.dp,
                        shadowBlur = 8.dp,
                        shadowOffset = 4.dp,
                        pressed = false,
                        onClick = {
                            onNegative()
                            onDismiss()
                        }
                    ) { NegativeButtonLabel(negativeText, textSecondary).Content() }
                }
                // The positive button is always shown, and like the negative one it calls its
                // callback before onDismiss.
                NeumorphicBox(
                    modifier = Modifier
                        .height(44.dp)
                        .wrapContentWidth(),
                    backgroundColor = cardBg,
                    cornerRadius = 12.dp,
                    shadowBlur = 8.dp,
                    shadowOffset = 4.dp,
                    pressed = false,
                    onClick = {
                        onPositive()
                        onDismiss()
                    }
                ) { PositiveButtonLabel(positiveText, accent).Content() }
            }
        }
    }
}
