/*
 * Lays out a back-button top bar, a weighted middle area and a fixed footer of text buttons in one
 * column. The middle holds either a progress spinner or a lazy list of offer cards, chosen by the
 * contentReady flag. Because the middle takes weight 1f in both cases, the footer stays at the
 * bottom whichever one is shown. Every action goes to a caller callback; a purchase can start from
 * a card or from its buy button, and both pass the same model.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox
import com.melnerel.radio.model.AbcXyzModel

/**
 * The premium screen: one card a tier with its name, duration, price and buy button (statusBtn 1 can be bought, 2 is
 * the active tier, 3 is below it), then the links to the store's subscriptions, sign-in, the privacy policy and terms.
 * While [contentReady] is still true the offers are loading and a progress indicator stands in their place.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PremiumScreen(
    adsEnabled: Boolean,
    models: List<AbcXyzModel>,
    contentReady: Boolean,
    isLoggedIn: Boolean,
    onBack: () -> Unit,
    onPurchase: (AbcXyzModel) -> Unit,
    onOpenSubscriptions: () -> Unit,
    onOpenSignIn: () -> Unit,
    onPrivacy: () -> Unit,
    onTerms: () -> Unit
) {
    val colors = AppTheme.colors
    // Background comes before the inset padding, so the colour fills the whole screen, behind the
    // system bars too, while the content stays inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The container colour matches the screen background, so the top bar blends into the page.
        TopAppBar(
            title = {
                Text(
                    text = stringResource(R.string.remove_ads),
                    color = colors.textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            navigationIcon = {
                NeumorphicBox(
                    onClick = onBack,
                    modifier = Modifier.size(40.dp),
                    cornerRadius = 50.dp,
                    shadowOffset = 4.dp,
                    shadowBlur = 2.dp,
                    backgroundColor = colors.cardBackground
                ) {
                    // On the 40dp round back button, 10dp padding leaves the arrow 20dp; the back
                    // string gives it a spoken name.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = colors.accent,
                        modifier = Modifier.padding(10.dp)
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background)
        )
        // Both branches take weight 1f, so the footer does not move when the list replaces the
        // spinner.
        if (contentReady) {
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colors.accent)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by id keeps each card tied to its offer when the list changes; ids must
                // be unique, as LazyColumn rejects duplicate keys, and an empty list leaves the
                // middle blank.
                items(models, key = { it.id }) { model ->
                    NeumorphicBox(
                        onClick = { onPurchase(model) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        cornerRadius = 16.dp,
                        shadowOffset = 4.dp,
                        shadowBlur = 2.dp,
                        backgroundColor = colors.cardBackground
                    ) {
                        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Image(painterResource(model.iconRes), contentDescription = null, modifier = Modifier.size(48.dp))
                            // Weight 1f gives the text column the width left between the 48dp icon
                            // and the buy button.
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text(model.areaId, color = colors.textPrimary, fontWeight = FontWeight.Bold)
                                // Duration and price lines are optional; a null value leaves that
                                // line out entirely.
                                model.info1?.let { Text(it, color = colors.textSecondary) }
                                model.price?.let { Text(it, color = colors.textPrimary) }
                            }
                            // The button is enabled only when statusBtn is 1; 2, 3 or any other
                            // value shows it disabled.
                            Button(
                                onClick = { onPurchase(model) },
                                enabled = model.statusBtn == 1,
                                colors = ButtonDefaults.buttonColors(containerColor = colors.accent)
                            ) {
                                // A label sent with the offer overrides the generic buy text,
                                // which is used only when labelBtnBuy is null.
                                Text(model.labelBtnBuy ?: stringResource(R.string.buy))
                            }
                        }
                    }
                }
            }
        }
        // An empty spacer with 4dp padding on every side ends up 8dp tall.
        Spacer(Modifier.padding(4.dp))
        TextButton(onClick = onOpenSubscriptions, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.manage_subscriptions), color = colors.accent)
        }
        // The sign-in link shows only while the user is logged out.
        if (!isLoggedIn) {
            TextButton(onClick = onOpenSignIn, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.sign_in), color = colors.accent)
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            TextButton(onClick = onPrivacy) { Text(stringResource(R.string.privacy_policy), color = colors.textSecondary) }
            TextButton(onClick = onTerms) { Text(stringResource(R.string.terms), color = colors.textSecondary) }
        }
    }
}
