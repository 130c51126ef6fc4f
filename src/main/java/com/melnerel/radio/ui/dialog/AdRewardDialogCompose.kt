/*
 * Shows a dialog that offers an ad-free reward in three rewarded-ad stages, with a premium upsell
 * and a close button. AdRewardDialogCompose creates an AdFreeRewardViewModel, starts a rewarded-ad
 * load, collects its uiState and releases the view model when the dialog leaves composition. That
 * state flows one way into AdRewardDialogContent, which draws the stage labels, a three-segment
 * progress bar, one button per stage, an optional timer banner and motivation text. Stage clicks
 * flow back as indices 0 to 2 through onRewardStageClick. RewardStageButton and ProgressBarItem
 * hold no state of their own and draw only from their parameters.
 */
package com.melnerel.radio.ui.dialog

import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.melnerel.radio.R
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Hosts the reward dialog and wires the view model's lifecycle to the composition; callers remove
 * it from composition through onDismiss, which back press, an outside tap, the close button, the
 * premium button and possibly the view model all call.
 */
@Composable
fun AdRewardDialogCompose(
    isDark: Boolean,
    onDismiss: () -> Unit,
    onGoToPremium: () -> Unit,
) {
    val context = LocalContext.current

    // Subscribers don't need the reward dialog.
    LaunchedEffect(Unit) {
        // The check runs after the first composition, so the dialog is briefly shown and the ad
        // load below is still launched even for a premium user.
        if (SubscriptionManager.isPremium(context)) {
            onDismiss()
        }
    }

    // Keyless remember builds exactly one view model for as long as this composable stays in
    // composition; it does not outlive the composition, so a recreated host builds and loads a
    // fresh one.
    val viewModel = remember { AdFreeRewardViewModel(context) }

    // Each new uiState emission recomposes the content with the latest stage texts, flags and
    // timer.
    val state by viewModel.uiState.collectAsState()

    // Keyed on Unit, so the ad load starts once on entry and is not restarted by recompositions
    // caused by state changes.
    LaunchedEffect(Unit) { viewModel.loadRewardedAd() }

    DisposableEffect(Unit) {
        // Pairs with the remember above: the instance created on entry is the one released on
        // exit, whichever path closed the dialog.
        onDispose { viewModel.release() }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Passes the stage index along with onDismiss, leaving it to the view model whether a
        // stage click also closes the dialog.
        AdRewardDialogContent(
            isDark = isDark,
            state = state,
            onStage = { claimStage ->
                viewModel.onRewardStageClick(claimStage, onDismiss)
            },
            onGoToPremium = {
                onGoToPremium()
                onDismiss()
            },
            onDismiss = onDismiss
        )
    }
}

/**
 * Renders one frame of the dialog from the given state and turns every click into a callback; it
 * keeps no state beyond the scroll position.
 */
@Composable
private fun AdRewardDialogContent(
    isDark: Boolean,
    state: AdRewardDialogUiState,
    onStage: (Int) -> Unit,
    onGoToPremium: () -> Unit,
    onDismiss: () -> Unit,
) {
    val neoColors = AppTheme.colors
    val isSpecialTheme = neoColors.isExtendedTheme

    // Extended themes take every color from the theme palette; otherwise isDark chooses between
    // fixed dark and light values, so with isSpecialTheme false and isDark true all four colors
    // come from the dark literals.
    val backgroundColor = if (isSpecialTheme) neoColors.cardBackground else if (isDark) Color(0xFF1E1E1E) else Color(0xFFECF0F3)
    val textPrimary = if (isSpecialTheme) neoColors.textPrimary else if (isDark) Color(0xFFE0E0E0) else Color(0xFF394A56)
    val textSecondary = if (isSpecialTheme) neoColors.textSecondary else if (isDark) Color(0xFFB0B0B0) else Color(0xFF757575)
    val accent = if (isSpecialTheme) neoColors.accent else if (isDark) Color(0xFFBB86FC) else Color(0xFF6200EE)
    // Used only on the accent-filled timer banner, where the label and icon sit on the accent
    // color.
    val buttonText = Color(0xFFFFFFFF)

    NeumorphicBox(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        backgroundColor = backgroundColor,
        shadowOffset = 16.dp,
        cornerRadius = 16.dp
    ) {
        // Vertical scrolling keeps the lower buttons reachable when the content is taller than the
        // space the dialog gets, such as on short screens or with large font scale.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The factory runs once per view, so the animation is set and started only when it
                // is created; the pixel size is dp times density, so density 2.75 gives 110 by 110
                // pixels.
                AndroidView(
                    factory = { ctx ->
                        LottieAnimationView(ctx).apply {
                            setAnimation(R.raw.mascot_coin)
                            repeatCount = LottieDrawable.INFINITE
                            playAnimation()
                            layoutParams = LinearLayout.LayoutParams(
                                (40 * ctx.resources.displayMetrics.density).toInt(),
                                (40 * ctx.resources.displayMetrics.density).toInt()
                            )
                        }
                    },
                    modifier = Modifier.size(40.dp).padding(end = 12.dp)
                )

                // Weight 1 gives the title block all the width left after the animation, so long
                // titles ellipsize instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_title),
                        color = textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_subtitle),
                        color = textSecondary,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 2.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Each label gets weight 1, an equal third, so each sits above the matching
                // progress segment in the row below.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_claim_1),
                        modifier = Modifier.weight(1f),
                        color = textSecondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_claim_2),
                        modifier = Modifier.weight(1f),
                        color = textSecondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_claim_3),
                        modifier = Modifier.weight(1f),
                        color = textSecondary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // claimStage counts finished stages: with claimStage 1 the first segment shows
                    // complete, the second current and the third neutral; with 3 all show complete
                    // and none current.
                    ProgressBarItem(modifier = Modifier.weight(1f), isComplete = state.claimStage >= 1, isCurrent = state.claimStage == 0, isDark = isDark)
                    ProgressBarItem(modifier = Modifier.weight(1f), isComplete = state.claimStage >= 2, isCurrent = state.claimStage == 1, isDark = isDark)
                    ProgressBarItem(modifier = Modifier.weight(1f), isComplete = state.claimStage >= 3, isCurrent = state.claimStage == 2, isDark = isDark)
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Buttons map to indices 0, 1 and 2 for onStage, and each takes its text and
                // enabled and active flags from the matching stage fields of the state.
                RewardStageButton(
                    text = state.stage1Text,
                    enabled = state.stage1Enabled,
                    active = state.stage1Active,
                    onClick = { onStage(0) },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = backgroundColor,
                    textPrimary = accent,
                    textSecondary = textSecondary
                )

                RewardStageButton(
                    text = state.stage2Text,
                    enabled = state.stage2Enabled,
                    active = state.stage2Active,
                    onClick = { onStage(1) },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = backgroundColor,
                    textPrimary = accent,
                    textSecondary = textSecondary
                )

                RewardStageButton(
                    text = state.stage3Text,
                    enabled = state.stage3Enabled,
                    active = state.stage3Active,
                    onClick = { onStage(2) },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = backgroundColor,
                    textPrimary = accent,
                    textSecondary = textSecondary
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The spacer sits inside the condition, so the gap vanishes along with the banner when
            // no timer is shown.
            if (state.showTimer) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = accent,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        painter = painterResource(2131231401),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).padding(end = 8.dp),
                        tint = buttonText
                    )
                    Text(
                        text = state.timerText,
                        color = buttonText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            // Capped at two lines so changing motivation text does not shift the layout below it
            // by much.
            Text(
                text = state.motivationText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                color = textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.ad_dismiss_reward_premium_cta),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = textSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // The caller's onGoToPremium both runs the premium action and dismisses, so this
                // button always closes the dialog.
                NeumorphicBox(
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    backgroundColor = backgroundColor,
                    shadowOffset = 8.dp,
                    cornerRadius = 12.dp,
                    onClick = { onGoToPremium() }
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.ad_dismiss_reward_premium_button),
                            color = accent,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // wrapContentWidth sizes the box to its label and align(End) pins it to the right edge
            // of the column.
            NeumorphicBox(
                modifier = Modifier.height(40.dp).wrapContentWidth().align(Alignment.End),
                backgroundColor = backgroundColor,
                shadowOffset = 6.dp,
                cornerRadius = 12.dp,
                onClick = { onDismiss() }
            ) {
                Box(
                    modifier = Modifier.fillMaxHeight().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Kotlin's uppercase() is locale-independent, so the label converts the same
                    // on every device locale.
                    Text(
                        text = stringResource(R.string.ad_dismiss_reward_close_button).uppercase(),
                        color = accent,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * One full-width stage button; its look depends on enabled, active and the label length.
 */
@Composable
private fun RewardStageButton(
    text: String,
    enabled: Boolean,
    active: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    // Shrink the font for longer labels.
    val fontSize = when {
        text.length > 25 -> 12.sp
        text.length > 18 -> 13.sp
        else -> 14.sp
    }

    NeumorphicBox(
        modifier = modifier.height(52.dp),
        backgroundColor = backgroundColor,
        shadowOffset = 8.dp,
        cornerRadius = 12.dp,
        onClick = if (enabled) onClick else null
    ) {
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Only the active stage shows the fast coin animation before its label; it is
                // created and started once, like the header animation.
                if (active) {
                    AndroidView(
                        factory = { ctx ->
                            LottieAnimationView(ctx).apply {
                                setAnimation(R.raw.mascot_coin_fast)
                                repeatCount = LottieDrawable.INFINITE
                                playAnimation()
                                layoutParams = LinearLayout.LayoutParams(
                                    (20 * ctx.resources.displayMetrics.density).toInt(),
                                    (20 * ctx.resources.displayMetrics.density).toInt()
                                )
                            }
                        },
                        modifier = Modifier.size(20.dp).padding(end = 8.dp)
                    )
                }
                // Weight 1 lets the label take the width left after the optional animation, so
                // two-line wrapping depends on whether the stage is active.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = if (!enabled) textSecondary.copy(alpha = 0.5f) else textPrimary,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = fontSize * 1.2f,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Draws one thin rounded progress segment; its color depends on the flags in the when order below.
 */
@Composable
private fun ProgressBarItem(
    modifier: Modifier = Modifier,
    isComplete: Boolean,
    isCurrent: Boolean,
    isDark: Boolean
) {
    // The when checks complete before current, so complete wins if both were set, though the
    // caller's conditions (claimStage at least n+1 against claimStage equal to n) never set both;
    // neither flag falls back to a neutral color chosen by isDark.
    val barColor = when {
        isComplete -> Color(0xFF4CAF50)
        isCurrent -> Color(0xFFFF9800)
        isDark -> Color(0xFF2A2A2A)
        else -> Color(0xFFE0E0E0)
    }

    Box(
        modifier = modifier
            .height(4.dp)
            .background(barColor, shape = RoundedCornerShape(2.dp))
    )
}
