/*
 * Draws the sign-in screen, choosing each color from the extended theme first, then TV resources,
 * then phone defaults. Below a top bar it shows a looping animation, the app name, a description
 * and one login button, with a policy and terms footer at the bottom. On TV with a QR callback it
 * hands off to TvQrLoginScreen and returns early. Orientation picks a two-column landscape row or
 * a scrollable portrait column, and both pass onOpenVKSheet to TvSignInButtonDirect. The button's
 * focus flag is remembered by the caller, passed down as isFocused and written back through
 * onFocusChanged, so the caller owns the highlight.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R

/**
 * The callbacks are only invoked or passed on. A null onQrLoginResult keeps the normal layout even
 * when isTv is true, and qrUrl is used only on the QR path.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignInScreenCompose(
    isTv: Boolean = false,
    isBottomNavigationVisible: Boolean = false,
    onBackClick: () -> Unit,
    onOpenVKSheet: () -> Unit,
    onPolicyClick: () -> Unit,
    onTermsClick: () -> Unit,
    onQrLoginResult: ((Long, String, String?, String?, String?, Int?) -> Unit)? = null,
    qrUrl: String = "",
    modifier: Modifier = Modifier,
) {
    // isExtendedTheme takes precedence over isTv in every color choice below, including the
    // back-arrow tint.
    val neo = AppTheme.colors
    val isSpecialTheme = neo.isExtendedTheme

    // Each color is resolved in order: extended theme, then TV resource, then phone default. For
    // example, isTv=true without the extended theme gives a color_surface_cosmic background, and
    // isTv=false gives plain white.
    val bgColor      = if (isSpecialTheme) neo.background else if (isTv) androidx.compose.ui.res.colorResource(id = R.color.color_surface_cosmic) else Color.White
    val accentColor  = if (isSpecialTheme) neo.accent     else if (isTv) androidx.compose.ui.res.colorResource(id = R.color.color_on_surface) else androidx.compose.ui.res.colorResource(id = R.color.black)


    val textPrimary  = if (isSpecialTheme) neo.textPrimary else if (isTv) androidx.compose.ui.res.colorResource(R.color.color_on_primary_inverse) else androidx.compose.ui.res.colorResource(R.color.color_text_high_contrast)

    val context = LocalContext.current

    val isDarkTheme = LocalIsDarkTheme.current

    // This is read from LocalConfiguration, so a rotation recomposes the screen and switches
    // between the Row and Column layouts below.
    val isLandscape = androidx.compose.ui.platform.LocalConfiguration.current.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    // With a QR login callback available, the QR login screen is shown instead
    if (isTv && onQrLoginResult != null) {
        // Returning here skips the whole Surface, so this top bar and footer are never composed.
        // onBackClick is handed to TvQrLoginScreen instead.
        TvQrLoginScreen(isTv, qrUrl, onQrLoginResult, onBackClick)
        return
    }

    Surface(
        modifier = modifier.fillMaxSize(),
        color = bgColor
    ) {
        // The Column stacks the top bar, a weighted body and the footer. The body's weight(1f)
        // takes whatever height is left, which keeps the footer pinned at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.sign_in),
                        fontWeight = FontWeight.ExtraBold,
                        color = textPrimary
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // An explicit tint overrides the navigationIconContentColor set in the
                        // colors below, so that textPrimary value never reaches this icon.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = if (isSpecialTheme) {
                                accentColor
                            } else if (isTv) {
                                androidx.compose.ui.res.colorResource(id = R.color.color_on_primary_container)
                            } else {
                                androidx.compose.ui.res.colorResource(R.color.primary_tone)
                            }
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = bgColor,
                    navigationIconContentColor = textPrimary,
                    titleContentColor = textPrimary
                )
            )

            // In landscape the body splits into two equal-weight columns, info on the left and the
            // button on the right, with a 24dp gap. In portrait everything sits in one scrollable
            // column.
            if (isLandscape) {
                // weight(1f) comes from the outer Column's scope and gives this row all the height
                // not used by the top bar and footer.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left Column: info
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The factory runs only when the view is created, so the animation is
                        // loaded and started once rather than on every recomposition. INFINITE
                        // keeps it looping while it is shown.
                        AndroidView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp),
                            factory = { context ->
                                LottieAnimationView(context).apply {
                                    setAnimation(R.raw.cat_music_loading)
                                    repeatCount = LottieDrawable.INFINITE
                                    playAnimation()
                                }
                            }
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.app_name),
                            color = accentColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.sigin_in_text),
                            color = textPrimary,
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center
                        )
                    }

                    Spacer(modifier = Modifier.width(24.dp))

                    // Right Column: buttons
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each orientation branch remembers its own focus flag, so after a
                        // rotation the new branch's button starts unfocused.
                        val isSignFocused = remember { mutableStateOf(false) }

                        // handleKeys is taken from LocalIsDarkTheme, so the D-pad/Enter key
                        // handler is attached only when that local is true. Otherwise only
                        // clickable handles activation.
                        val isDarkCompiler = com.melnerel.radio.ui.main.compose.LocalIsDarkTheme.current

                        // The landscape button is 44dp tall with bodySmall text, compared with
                        // 48dp and bodyLarge in portrait, to fit the shorter layout.
                        TvSignInButtonDirect(
                            onClick = onOpenVKSheet,
                            isFocused = isSignFocused.value,
                            onFocusChanged = { isSignFocused.value = it },
                            backgroundColor = Color(0xFF0077FF),
                            height = 44.dp,
                            handleKeys = isDarkCompiler,
                            content = {
                                Text(
                                    text = stringResource(R.string.login),
                                    color = Color.White,
                                    fontWeight = FontWeight.ExtraBold,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Spacer(modifier = Modifier.width(12.dp))
                                Icon(
                                    painter = painterResource(R.drawable.ic_vk),
                                    contentDescription = null,
                                    tint = Color.White,
                                    modifier = Modifier.size(28.dp)
                                )
                            }
                        )
                    }
                }
            } else {
            // Content Column
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The enclosing Column applies verticalScroll after weight(1f), so its height is
                // bounded by the weighted slot. Content taller than that scrolls instead of
                // pushing the footer off screen.
                Spacer(modifier = Modifier.height(16.dp))
                
                // Cat Loading Animation
                AndroidView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    factory = { context ->
                        LottieAnimationView(context).apply {
                            // This is the same looping setup as the landscape branch, but inside a
                            // 120dp-tall view instead of 80dp.
                            setAnimation(R.raw.cat_music_loading)
                            repeatCount = LottieDrawable.INFINITE
                            playAnimation()
                        }
                    }
                )
                
                Spacer(modifier = Modifier.height(24.dp))

                // App Name
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.app_name),
                    color = accentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center
                )
                
                Spacer(modifier = Modifier.height(16.dp))

                // Description
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = stringResource(id = R.string.sigin_in_text),
                    color = textPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center
                )

                // After this 32dp gap comes the button, built with its own remembered focus flag,
                // exactly as in landscape.
                Spacer(modifier = Modifier.height(32.dp))
                
                // VK Sign In Button
                val isSignFocused = remember { mutableStateOf(false) }

                // As in landscape, key handling on the portrait button depends on the dark-theme
                // composition local.
                val isDarkCompiler = com.melnerel.radio.ui.main.compose.LocalIsDarkTheme.current

                // The portrait button fills the column width minus the 16dp horizontal padding.
                TvSignInButtonDirect(
                    onClick = onOpenVKSheet,
                    isFocused = isSignFocused.value,
                    onFocusChanged = { isSignFocused.value = it },
                    backgroundColor = Color(0xFF0077FF),
                    height = 48.dp,
                    handleKeys = isDarkCompiler,
                    content = {
                        Text(
                            text = stringResource(id = R.string.login),
                            color = Color.White,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.ic_vk),
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(28.dp)
                        )
                    }
                )
            }
            } // end else


            // Policy and Terms Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (isLandscape) 36.dp else 48.dp)
                    .padding(bottom = if (isLandscape) 4.dp else 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both links and the divider use textPrimary at 54% alpha. Landscape shrinks the
                // row height from 48 to 36dp, the font from 16 to 13sp and the divider from 16 to
                // 12dp. clickable comes before padding, so the 12dp side padding counts as part of
                // the tap area.
                Text(
                    text = stringResource(id = R.string.policy),
                    modifier = Modifier
                        .clickable(onClick = onPolicyClick)
                        .padding(horizontal = 12.dp),
                    color = textPrimary.copy(alpha = 0.54f),
                    fontSize = if (isLandscape) 13.sp else 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // This 1dp-wide filled Box serves as the vertical divider between the two links.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(if (isLandscape) 12.dp else 16.dp)
                        .background(textPrimary.copy(alpha = 0.54f)),
                )

                // Same styling and tap-area rule as the policy link, but it calls onTermsClick.
                Text(
                    text = stringResource(id = R.string.terms),
                    modifier = Modifier
                        .clickable(onClick = onTermsClick)
                        .padding(horizontal = 12.dp),
                    color = textPrimary.copy(alpha = 0.54f),
                    fontSize = if (isLandscape) 13.sp else 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Draws a full-width button with 12dp rounded corners. Its look comes from the caller's isFocused,
 * and it holds no state of its own, only reporting changes through onFocusChanged. Modifier order
 * matters: the border and background are drawn first, and onFocusChanged sits before clickable so
 * it sees the focus of clickable's focus target. When handleKeys is true, a KeyDown of
 * DirectionCenter or Enter calls onClick. Taps always go through clickable.
 */
@Composable
fun TvSignInButton(
    onClick: () -> Unit,
    isFocused: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    backgroundColor: Color,
    height: androidx.compose.ui.unit.Dp,
    handleKeys: Boolean,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .let { 
                // When focused, a 3dp border is added with the same corner shape and the fill
                // drops to 85% alpha. When unfocused, the modifier chain passes through unchanged.
                if (isFocused) it.border(3.dp, Color(0xFFE64F1D), androidx.compose.foundation.shape.RoundedCornerShape(12.dp)) else it 
            }
            .background(
                if (isFocused) backgroundColor.copy(alpha = 0.85f)
                else backgroundColor,
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            )
            .onFocusChanged { onFocusChanged(it.isFocused) }
            .then(
                if (handleKeys) {
                    // D-pad center or Enter triggers the click
                    Modifier.onKeyEvent { keyEvent ->
                        if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
                            // Only KeyDown of the center or Enter key reaches here and is reported
                            // as consumed. Every other key or event type returns false so it can
                            // propagate.
                            onClick()
                            true
                        } else false
                    }
                } else Modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Content goes in a centered Row, so the caller's Text, Spacer and Icon line up side by
        // side in the middle of the button.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            content()
        }
    }
}
// Forwards all arguments to TvSignInButton
@Composable
fun TvSignInButtonDirect(
    onClick: () -> Unit,
    isFocused: Boolean,
    onFocusChanged: (Boolean) -> Unit,
    backgroundColor: Color,
    height: androidx.compose.ui.unit.Dp,
    handleKeys: Boolean,
    content: @Composable () -> Unit
) {
    TvSignInButton(
        onClick = onClick,
        isFocused = isFocused,
        onFocusChanged = onFocusChanged,
        backgroundColor = backgroundColor,
        height = height,
        handleKeys = handleKeys,
        content = content
    )
}
