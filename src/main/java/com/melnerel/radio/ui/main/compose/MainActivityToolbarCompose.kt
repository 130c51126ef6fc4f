/*
 * Builds the main screen's transparent top bar from the view model's main state and a
 * composition-local theme flag, and sends each tap to a callback passed in by the caller. Flags in
 * the collected state decide which buttons appear. The dark theme swaps some plain icon buttons
 * for neumorphic boxes and hides the settings, crown and mode-toggle buttons. The crown is also
 * hidden on leanback devices and plays a looping Lottie animation hosted in a classic Android
 * view. The composable keeps no state of its own and recomposes whenever the state flow emits.
 */
package com.melnerel.radio.ui.main.compose

import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * The title slot is left empty, so the bar only shows the navigation row on the left and the
 * actions row on the right, and every icon is tinted white over a transparent container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainActivityToolbarContent(
    viewModel: MainViewModel,
    onBack: () -> Unit,
    onSetting: () -> Unit,
    onTele: () -> Unit,
    onFilter: () -> Unit,
    onCrown: () -> Unit,
    onDarkMode: () -> Unit
) {
    // Collection runs only while the lifecycle is at least started, and each new main state
    // recomposes the whole bar.
    val mainState by viewModel.mainStateFlow.collectAsStateWithLifecycle()
    // The layout depends on this composition local, while mainState.isDarkTheme is read only to
    // pick the toggle's icon, so the two flags are used separately.
    val isDarkTheme = LocalIsDarkTheme.current

    CenterAlignedTopAppBar(
        title = { },
        navigationIcon = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back button
                if (mainState.showToolbarBack) {
                    // In the dark theme the back tap goes to a 48dp NeumorphicBox with a
                    // transparent colour and zero shadow offset instead of an IconButton.
                    if (isDarkTheme) {
                        NeumorphicBox(
                            false,
                            onBack,
                            Modifier.size(48.dp),
                            Color.Transparent,
                            cornerRadius = 50.dp,
                            shadowOffset = 0.dp
                        ) {
                            // The full-size Box centres the 24dp icon inside the 48dp neumorphic
                            // area.
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_toolbar_back),
                                    contentDescription = stringResource(R.string.description_toolbar_back),
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    } else {
                        // The light theme uses a standard IconButton with the same icon,
                        // description and tint.
                        IconButton(onClick = onBack) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_toolbar_back),
                                contentDescription = stringResource(R.string.description_toolbar_back),
                                modifier = Modifier.size(24.dp),
                                tint = Color.White
                            )
                        }
                    }
                }

                // Settings button (only in light mode)
                if (mainState.showToolbarSetting && !isDarkTheme) {
                    // This shows only when the state flag is set and the local theme is light, so
                    // the dark theme never shows settings whatever the flag says.
                    IconButton(onClick = onSetting) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_toolbar_settings),
                            contentDescription = stringResource(R.string.description_toolbar_setting),
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }

                // VK button
                if (isDarkTheme) {
                    // The VK button has no state flag and is present in both themes, and only its
                    // container changes; its tap goes to onTele.
                    NeumorphicBox(
                        false,
                        onTele,
                        Modifier.size(48.dp),
                        Color.Transparent,
                        cornerRadius = 50.dp,
                        shadowOffset = 0.dp
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The description is the literal text "VK" rather than a string
                            // resource, so it is not localised.
                            Icon(
                                painter = painterResource(id = R.drawable.vkauth_ic_logo),
                                contentDescription = "VK",
                                modifier = Modifier.size(24.dp),
                                tint = Color.White
                            )
                        }
                    }
                } else {
                    IconButton(onClick = onTele) {
                        Icon(
                            painter = painterResource(id = R.drawable.vkauth_ic_logo),
                            contentDescription = "VK",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        },
        actions = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Filter button
                if (mainState.showToolbarFilter) {
                    // Unlike the settings button, the filter depends only on its state flag and
                    // appears in both themes.
                    IconButton(onClick = onFilter) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_toolbar_filter),
                            contentDescription = stringResource(R.string.description_toolbar_filter),
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }

                // Crown button (only in light mode and not TV)
                val context = LocalContext.current
                // The leanback feature check is made again on every recomposition of this row.
                val isTv = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                // All three checks must pass: for example, the flag set with a light theme on a
                // phone shows the crown, while the same state on a leanback device hides it.
                if (mainState.showToolbarCrown && !isDarkTheme && !isTv) {
                    IconButton(
                        onClick = onCrown
                    ) {
                        // The 40dp size minus 4dp padding on each side leaves 32dp for the
                        // animation.
                        LottieCrownIcon(
                            modifier = Modifier
                                .size(40.dp)
                                .padding(4.dp)
                        )
                    }
                }

                // Dark mode toggle (only in light mode)
                if (!isDarkTheme) {
                    // The toggle is shown only under a light local theme, and its icon follows the
                    // state flag: true gives the light-mode icon and false gives the dark-mode
                    // icon.
                    IconButton(onClick = onDarkMode) {
                        Icon(
                            painter = painterResource(
                                id = if (mainState.isDarkTheme) R.drawable.ic_toolbar_light_mode else R.drawable.ic_toolbar_dark_mode
                            ),
                            contentDescription = stringResource(R.string.description_toolbar_change_mode),
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White
        )
    )
}

/** The looping crown animation of the toolbar's premium button. */
@Composable
private fun LottieCrownIcon(modifier: Modifier = Modifier) {
    // The factory runs only when the view is created, so the animation is loaded and started once
    // and recomposition does not restart it; with no update block, only the modifier is reapplied.
    AndroidView(
        factory = { ctx ->
            LottieAnimationView(ctx).apply {
                setAnimation(R.raw.lottie)
                // With an infinite repeat count the crown keeps looping for as long as the view
                // stays in the composition.
                repeatCount = LottieDrawable.INFINITE
                // Playback starts right at creation, so no separate trigger is needed.
                playAnimation()
            }
        },
        modifier = modifier
    )
}
