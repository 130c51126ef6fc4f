/*
 * Builds a full-screen prompt: a title, a message, two full-width buttons and an underlined policy
 * link in a centred column, with an info button pinned to the top end corner. It keeps no state,
 * and the four callbacks go straight to the controls, so all permission and navigation handling
 * stays with the caller. The only value computed here is whether the configuration is landscape,
 * which picks the button label sizes. A rotation changes the configuration and recomposes the
 * screen with the other size.
 */
package com.melnerel.radio.ui.main.compose

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * First-run permission screen: explains why the app asks for media and location access, with a
 * button that starts the system permission requests and one that goes on without them.
 */
@Composable
fun GrantPermissionScreen(
    onAllowClick: () -> Unit,
    onSkipClick: () -> Unit,
    onPolicyClick: () -> Unit,
    onHelpClick: () -> Unit
) {
    val colors = AppTheme.colors
    // Read from LocalConfiguration so the check is redone on a configuration change; any
    // orientation other than landscape, including undefined, counts as portrait.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Surface(modifier = Modifier.fillMaxSize(), color = colors.background) {
        // The inset padding keeps the help button and the column clear of system bars and cutouts,
        // while the Surface behind still paints the whole screen.
        Box(modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing)) {
            // The padding is outside the button, so it sits 8dp in from the top end corner of the
            // inset area.
            IconButton(onClick = onHelpClick, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                Icon(imageVector = Icons.Filled.Info, contentDescription = null, tint = colors.textSecondary)
            }
            // With 32dp side padding, each fillMaxWidth button below spans the available width
            // minus 64dp.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(R.string.grant_permission_title),
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.grant_permission_message),
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
                // Vertical rhythm: 16dp between title and message, 32dp before the buttons, 16dp
                // between them and 24dp before the policy link.
                Spacer(modifier = Modifier.height(32.dp))
                // The grant button carries the allow label of the screen's button lambdas: 14sp in
                // landscape, 16sp in portrait.
                NeumorphicBox(
                    onClick = onAllowClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    backgroundColor = colors.cardBackground,
                    cornerRadius = 16.dp
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both lambdas receive this Row's scope, so whatever they emit is centred
                        // horizontally and vertically by the Row's arrangement.
                        if (isLandscape) GrantPermissionLambdas.lambda2(this) else GrantPermissionLambdas.lambda3(this)
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The skip button uses the screen background instead of the card colour, which
                // sets it apart from the grant button above.
                NeumorphicBox(
                    onClick = onSkipClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    backgroundColor = colors.background,
                    cornerRadius = 16.dp
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Kotlin's uppercase() is locale-invariant, so the label's letters are not
                        // mapped by the device locale.
                        Text(
                            text = stringResource(R.string.skip).uppercase(),
                            color = colors.textPrimary,
                            fontSize = if (isLandscape) 14.sp else 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                // Clickable comes before padding, so the 8dp padding lies inside the tap area and
                // enlarges the link's touch target.
                Text(
                    text = stringResource(R.string.privacy_policy),
                    color = colors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable(onClick = onPolicyClick).padding(8.dp)
                )
            }
        }
    }
}
