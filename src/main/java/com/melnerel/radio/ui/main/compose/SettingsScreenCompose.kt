/*
 * Draws the app's settings screen with a header, a profile card, a settings list, a social list
 * and account buttons, and switches between a phone look and a TV look based on LocalIsTv. All
 * data and actions come from the caller through SettingsItem and UserInfo values and callbacks.
 * The screen itself keeps only UI state, such as which menu is expanded and which row has focus.
 * SettingsScreenCompose lays out the page, hands each list entry to SettingsRow, and inserts
 * RecordingSliderRow into the settings list. On TV, each interactive row reads D-pad keys through
 * onKeyEvent and draws a focus border from its onFocusChanged state, while a LaunchedEffect places
 * the initial focus.
 */
package com.melnerel.radio.ui.main.compose

import android.widget.ImageView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieAnimationView
import com.melnerel.radio.R
import com.melnerel.radio.ui.widget.NeumorphicBox
import kotlin.math.roundToInt

/**
 * Builds the whole screen from caller-supplied items and callbacks. A null userInfo is treated as
 * "no account": the profile card shows the launcher icon and the app name, and no account buttons
 * appear. sliderMinutes is only used when onSliderChange is non-null, because the recording slider
 * is skipped without a callback.
 */
@Composable
fun SettingsScreenCompose(
    isDarkMode: Boolean,
    onBackClick: () -> Unit,
    appVersion: String,
    settingsItems: List<SettingsItem>,
    socialItems: List<SettingsItem>,
    userInfo: UserInfo? = null,
    sliderMinutes: Int = 60,
    onSliderChange: ((Int) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Decides every TV-versus-phone branch below, including the colors, the profile card height,
    // the Lottie background, and all key and focus handling.
    val isTv = LocalIsTv.current
    // Both requesters are remembered so they survive recomposition. Each is attached by a modifier
    // further down, the login one only on TV while the login button is shown and the first-setting
    // one only to settingsItems[0].
    val loginButtonFocusRequester = remember { FocusRequester() }
    val firstSettingFocusRequester = remember { FocusRequester() }
    // On TV, initial focus goes to the login button when it is shown, otherwise to the first setting.
    LaunchedEffect(isTv, userInfo?.isSignedIn) {
        // The effect is keyed on isTv and the signed-in flag, so focus is placed again after a
        // sign-in or sign-out changes which target exists.
        if (isTv) {
            try {
                // This condition has to match the one that shows the login button further down;
                // otherwise focus would be requested on a requester with no attached node.
                if (userInfo != null && !userInfo.isSignedIn && userInfo.onLoginClick != null) loginButtonFocusRequester.requestFocus() else firstSettingFocusRequester.requestFocus()
            } catch (e: Exception) {
                // requestFocus throws when its requester has not been attached to any node, for
                // example when settingsItems is empty. The exception is printed here instead of
                // crashing the screen.
                e.printStackTrace()
            }
        }
    }

    // On TV these four colors are fixed values and ignore isDarkMode and AppTheme. On phone they
    // follow the theme.
    val containerColor = if (isTv) Color(0xFF181818) else AppTheme.colors.background
    val surfaceColor = if (isTv) Color(0xFF212121) else AppTheme.colors.cardBackground
    val onBackgroundColor = if (isTv) Color.White else AppTheme.colors.textPrimary
    val onSurfaceVariantColor = if (isTv) Color(0xFFAAAAAA) else AppTheme.colors.textSecondary
    val headerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color(0xFF2C3E50)

    Surface(
        modifier = modifier.fillMaxSize(),
        color = containerColor
    ) {
        // The status-bar and navigation-bar insets are applied here, so the header and the
        // scrolling content stay clear of the system bars.
        Column(
            modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars).windowInsetsPadding(WindowInsets.navigationBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back button is aligned to the start and the title to the center of the same Box,
            // so the title stays centered on the full width, not on the space left of the button.
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp)) {
                NeumorphicBox(
                    false,
                    onBackClick,
                    Modifier.size(48.dp).align(Alignment.CenterStart),
                    surfaceColor,
                    cornerRadius = 50.dp,
                    shadowOffset = 6.dp
                ) {
                    Icon(painter = painterResource(R.drawable.ic_back), contentDescription = null, tint = onBackgroundColor)
                }
                Text(
                    text = stringResource(R.string.settings),
                    modifier = Modifier.align(Alignment.Center),
                    color = onBackgroundColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // Only this inner column scrolls. The header above stays fixed because it sits
                // outside this scroll container.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The profile card needs at least 220dp on phone to give the animation room,
                    // and 100dp on TV. wrapContentHeight lets it grow past that minimum when the
                    // text needs more space.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = if (isTv) 100.dp else 220.dp)
                            .wrapContentHeight()
                            .background(if (isTv) containerColor else Color(0xFF00041C))
                            .padding(bottom = 8.dp)
                    ) {
                        if (!isTv) {
                            // The Lottie view is set up once in the factory. None of its
                            // properties are reapplied when the screen recomposes.
                            AndroidView(
                                factory = { ctx ->
                                    LottieAnimationView(ctx).apply {
                                        setAnimation(R.raw.settings_background)
                                        // A repeat count of -1 is Lottie's infinite setting, so
                                        // the background animation loops for as long as the view
                                        // exists.
                                        repeatCount = -1
                                        playAnimation()
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                        // The 1.5x scale zooms past what CENTER_CROP already
                                        // fills, and the 0.4 alpha dims the animation behind the
                                        // profile text.
                                        scaleX = 1.5f
                                        scaleY = 1.5f
                                        alpha = 0.4f
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().matchParentSize()
                            )
                        }
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(16.dp)
                        ) {
                            // The clip comes before clickable, so the touch ripple is also
                            // circular. The avatar is clickable only when onAvatarClick is
                            // provided.
                            Box(
                                modifier = Modifier
                                    .size(64.dp)
                                    .clip(CircleShape)
                                    .then(
                                        if (userInfo?.onAvatarClick != null) Modifier.clickable(onClick = userInfo.onAvatarClick)
                                        else Modifier
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Avatar precedence: the premium icon when the user is premium and
                                // an icon is set, then avatarUri when it is non-empty, then the
                                // launcher icon.
                                val premiumIconRes = userInfo?.premiumIconRes
                                if (userInfo?.isPremium == true && premiumIconRes != null) {
                                    Icon(painter = painterResource(premiumIconRes), contentDescription = null, modifier = Modifier.fillMaxSize(), tint = Color.Unspecified)
                                } else if (!userInfo?.avatarUri.isNullOrEmpty()) {
                                    // The launcher icon is shown while the image loads and also
                                    // when loading fails, so the circle is never empty.
                                    AsyncImage(
                                        model = userInfo?.avatarUri,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        placeholder = painterResource(R.mipmap.ic_launcher),
                                        error = painterResource(R.mipmap.ic_launcher),
                                        contentScale = ContentScale.Crop
                                    )
                                } else {
                                    // Tint is Unspecified so the multi-colored launcher icon is
                                    // drawn in its own colors instead of a single tint.
                                    Icon(painter = painterResource(R.mipmap.ic_launcher), contentDescription = null, modifier = Modifier.fillMaxSize(), tint = Color.Unspecified)
                                }
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            // Falls back to the app name when there is no userInfo or it has no
                            // display name.
                            val displayName = userInfo?.displayName ?: stringResource(R.string.app_name)
                            Text(
                                text = displayName,
                                color = onBackgroundColor,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // The login button appears only when a user object exists, is not
                            // signed in and has a login callback. In every other case the
                            // member-info line is shown instead, with appVersion used when
                            // infoMember is null.
                            if (userInfo != null && !userInfo.isSignedIn && userInfo.onLoginClick != null) {
                                // This state lives inside the branch, so it resets to false
                                // whenever the login button leaves composition, for example after
                                // signing in.
                                var isLoginFocused by remember { mutableStateOf(false) }
                                // On TV the focus requester and focus tracking are attached here,
                                // and the border is drawn only while the button has focus. On
                                // phone the button gets no focus modifiers.
                                NeumorphicBox(
                                    false,
                                    userInfo.onLoginClick,
                                    Modifier
                                        .wrapContentWidth()
                                        .then(
                                            if (isTv) Modifier.focusRequester(loginButtonFocusRequester).onFocusChanged { isLoginFocused = it.isFocused }
                                            else Modifier
                                        )
                                        .then(
                                            if (isTv && isLoginFocused) Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(24.dp))
                                            else Modifier
                                        ),
                                    Color(if (isDarkMode) 0xFF2C2C2C else 0xFFE8E8E8),
                                    cornerRadius = 24.dp,
                                    shadowOffset = 6.dp
                                ) {
                                    Text(text = stringResource(R.string.login), color = if (isDarkMode) Color.White else Color.Black)
                                }
                            } else {
                                // maxLines is 1 so a long member description cannot push the card
                                // taller than its contents expect.
                                Text(
                                    text = userInfo?.infoMember ?: appVersion,
                                    color = onSurfaceVariantColor,
                                    textAlign = TextAlign.Center,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                                )
                            }
                            // The italic version line is added whenever there is no signed-in
                            // user, beneath either the login button or the info line.
                            if (userInfo == null || !userInfo.isSignedIn) {
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = appVersion,
                                    color = onSurfaceVariantColor,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp, fontStyle = FontStyle.Italic)
                                )
                            }
                        }
                        // A premium user with an icon gets a small badge in the card's top-end
                        // corner as well as the premium avatar.
                        if (userInfo != null && userInfo.isPremium && userInfo.premiumIconRes != null) {
                            Box(modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                                Icon(painter = painterResource(userInfo.premiumIconRes), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Unspecified)
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.settings),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                            color = onBackgroundColor,
                            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        )
                        // Rows are separated by 1dp boxes drawn with a translucent dark fill,
                        // instead of a divider component.
                        Column(
                            modifier = Modifier.fillMaxWidth().background(surfaceColor),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Only the row at index 0 receives the focus requester, so the initial
                            // TV focus lands on the first setting.
                            settingsItems.forEachIndexed { index, item ->
                                SettingsRow(item, onSurfaceVariantColor, onBackgroundColor, isTv, if (index == 0) firstSettingFocusRequester else null)
                                // The recording time slider goes after the fourth setting.
                                if (index == 3 && onSliderChange != null) {
                                    // With onSliderChange set and at least four settings, the
                                    // order is item 3, a divider, the slider, then a divider only
                                    // if more items follow. With fewer than four items the slider
                                    // never appears.
                                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0x11000000)))
                                    RecordingSliderRow(sliderMinutes, onSliderChange, onBackgroundColor, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), isTv)
                                }
                                // No separator is drawn after the last row, so the list ends flush
                                // with its background.
                                if (index != settingsItems.lastIndex) {
                                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0x11000000)))
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.social),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                            color = onBackgroundColor,
                            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth().background(surfaceColor),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Social rows get no focus requester, so they are reached only by
                            // moving focus from the settings list.
                            socialItems.forEachIndexed { index, item ->
                                SettingsRow(item, onSurfaceVariantColor, onBackgroundColor, isTv)
                                if (index != socialItems.lastIndex) {
                                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0x11000000)))
                                }
                            }
                        }
                        // The account buttons appear only for a signed-in user. Inside this branch
                        // the check has already proven userInfo non-null, which lets the lines
                        // below read its fields directly.
                        if (userInfo?.isSignedIn == true) {
                            Spacer(modifier = Modifier.height(16.dp))
                            // Each account button shows only when its callback exists. The spacer
                            // before the delete button sits inside its let, so it disappears along
                            // with that button.
                            userInfo.onSignOutClick?.let { onSignOut ->
                                Button(
                                    onClick = onSignOut,
                                    modifier = Modifier.fillMaxWidth().height(48.dp),
                                    shape = MaterialTheme.shapes.medium,
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF47100))
                                ) {
                                    Text(text = stringResource(R.string.sign_out))
                                }
                            }
                            userInfo.onDeleteAccountClick?.let { onDelete ->
                                Spacer(modifier = Modifier.height(12.dp))
                                Button(
                                    onClick = onDelete,
                                    modifier = Modifier.fillMaxWidth().height(48.dp),
                                    shape = MaterialTheme.shapes.medium,
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF4081))
                                ) {
                                    Text(text = stringResource(R.string.delete_account))
                                }
                            }
                        }
                        // This bottom spacer keeps the last button from touching the screen edge
                        // when the list is scrolled to the end.
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                }
            }
        }
    }
}

/**
 * Shows a collapsible row whose slider picks one of six fixed recording lengths. The slider works
 * on list positions, not minutes; minutes are looked up from the list when a choice is committed
 * through onChange.
 */
@Composable
private fun RecordingSliderRow(
    minutes: Int,
    onChange: (Int) -> Unit,
    color: Color,
    modifier: Modifier = Modifier,
    isTv: Boolean = false
) {
    // The slider position is an index into this list. A position of 2 stands for 90 minutes.
    val options = listOf(30, 60, 90, 120, 150, 180)
    // indexOf returns -1 for a value not in the list. The coercion then maps it to index 0: a
    // stored 45 shows as 30 minutes without calling onChange.
    val initialIndex = options.indexOf(minutes).coerceAtLeast(0)
    // Keyed on minutes, so when the caller passes a new value the local position resets to match
    // it. Between such changes, dragging updates only this local state.
    val sliderValue = remember(minutes) { mutableFloatStateOf(initialIndex.toFloat()) }
    var menuExpanded by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    var isSliderFocused by remember { mutableStateOf(false) }
    // The slider reports fractional positions while it is dragged. Rounding and clamping keep the
    // lookup inside the list: 2.4 becomes 2 and gives 90 minutes.
    val index = sliderValue.floatValue.roundToInt().coerceIn(0, options.lastIndex)
    val selectedValue = options[index]
    // Values of an hour or more are shown as hours with a decimal, so 150 minutes becomes "2.5"
    // followed by the hour string.
    val valueLabel = when (selectedValue) {
        30 -> "30 " + stringResource(R.string.minutes)
        60 -> "1 " + stringResource(R.string.hour)
        90 -> "1.5 " + stringResource(R.string.hour)
        120 -> "2 " + stringResource(R.string.hour)
        150 -> "2.5 " + stringResource(R.string.hour)
        180 -> "3 " + stringResource(R.string.hour)
        else -> "${selectedValue} ${stringResource(R.string.minutes)}"
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the row, or pressing Center or Enter on TV, toggles the slider panel. On TV the
        // focus border and background are drawn only while the row has focus.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isTv) Modifier.onFocusChanged { isFocused = it.isFocused } else Modifier)
                .then(
                    if (isTv) Modifier.onKeyEvent { keyEvent ->
                        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Back && menuExpanded) {
                            // Back is consumed only while the panel is open. When it is closed the
                            // handler returns false, so the screen's own back handling still
                            // receives the key.
                            menuExpanded = false
                            true
                        } else if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
                            // Center and Enter are always consumed here, so each press toggles the
                            // panel exactly once.
                            menuExpanded = !menuExpanded
                            true
                        } else false
                    } else Modifier
                )
                .then(if (isTv && isFocused) Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(8.dp)) else Modifier)
                .then(if (isTv && isFocused) Modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(8.dp)) else Modifier)
                .clickable { menuExpanded = !menuExpanded }
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(painter = painterResource(R.drawable.ic_setting_recording), contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
            Spacer(modifier = Modifier.size(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = stringResource(R.string.set_recording_time), color = color, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
                Text(text = valueLabel, color = AppTheme.colors.accent, maxLines = 1, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The slider panel expands and shrinks vertically, which pushes the rows below it down or
        // up instead of overlapping them.
        AnimatedVisibility(
            visible = menuExpanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // On TV, Left and Right move the slider one stop per key press and commit immediately,
            // without waiting for onValueChangeFinished.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (isTv) Modifier.onFocusChanged { isSliderFocused = it.isFocused } else Modifier)
                    .then(
                        if (isTv) Modifier.onKeyEvent { keyEvent ->
                            val current = sliderValue.floatValue.roundToInt().coerceIn(0, options.lastIndex)
                            // current is recomputed from the live slider value on every key, so
                            // repeated presses step from wherever the thumb currently sits.
                            if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionLeft || keyEvent.key == Key.DirectionRight)) {
                                val step = if (keyEvent.key == Key.DirectionLeft) -1 else 1
                                // Clamping keeps the index in range at either end. Pressing Right
                                // at 180 minutes stays at index 5 and reports 180 again.
                                val newIndex = (current + step).coerceIn(0, options.lastIndex)
                                sliderValue.floatValue = newIndex.toFloat()
                                onChange(options[newIndex])
                                true
                            } else if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Back) {
                                // Back closes the panel from inside the slider area and is
                                // consumed, so the screen does not navigate away.
                                menuExpanded = false
                                true
                            } else false
                        } else Modifier
                    )
                    .then(if (isTv && isSliderFocused) Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(8.dp)) else Modifier)
                    .then(if (isTv && isSliderFocused) Modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(8.dp)) else Modifier)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                // The range 0..5 with 4 steps gives six stops, one per option. While dragging only
                // the local value changes; when the drag ends the value snaps to the nearest stop
                // and is sent through onChange.
                Slider(
                    value = sliderValue.floatValue,
                    onValueChange = { sliderValue.floatValue = it },
                    modifier = Modifier.fillMaxWidth().height(32.dp),
                    valueRange = 0f..(options.size - 1).toFloat(),
                    steps = (options.size - 2),
                    onValueChangeFinished = {
                        val finalIndex = sliderValue.floatValue.roundToInt().coerceIn(0, options.lastIndex)
                        sliderValue.floatValue = finalIndex.toFloat()
                        onChange(options[finalIndex])
                        if (!isTv) menuExpanded = false
                    },
                    colors = SliderDefaults.colors(
                        thumbColor = AppTheme.colors.accent,
                        activeTrackColor = AppTheme.colors.accent,
                        inactiveTrackColor = AppTheme.colors.accent.copy(alpha = 0.3f)
                    )
                )
            }
        }
    }
}

/**
 * Draws one settings entry with an icon, a title and an optional subtitle. A press either runs
 * item.onClick or toggles an inline radio list, depending on hasOptions. An entry with more than
 * three options, or with no onOptionSelected, runs onClick even when options are set.
 */
@Composable
private fun SettingsRow(
    item: SettingsItem,
    onSurfaceVariantColor: Color,
    primaryColor: Color,
    isTv: Boolean = false,
    focusRequester: FocusRequester? = null
) {
    // Items with up to three options expand into an inline choice list instead of running onClick.
    val hasOptions = item.options != null && item.options.size <= 3 && item.onOptionSelected != null
    var menuExpanded by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    // This is the single click path shared by the TV key handler and clickable, so touch and D-pad
    // presses behave the same.
    val handleClick: () -> Unit = {
        if (hasOptions) menuExpanded = !menuExpanded else item.onClick()
    }
    // The TV modifier attaches the optional focus requester, tracks focus for the border and
    // background, and uses taller vertical padding than the phone version.
    val focusModifier = if (isTv) {
        Modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Back) {
                    // Back is consumed only to collapse an open option list. Otherwise it returns
                    // false so the screen's back handling runs.
                    if (menuExpanded) { menuExpanded = false; true } else false
                } else if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
                    // On TV, Center and Enter go through handleClick and are consumed, so the same
                    // press is not also handled by a later handler.
                    handleClick()
                    true
                } else false
            }
            .then(if (isFocused) Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(8.dp)) else Modifier)
            .background(if (isFocused) Color(0xFF2A2A2A) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = handleClick)
            .padding(horizontal = 12.dp, vertical = 14.dp)
    } else {
        // On phone there are no focus visuals or key handlers. The row is only a clickable with
        // padding.
        Modifier
            .fillMaxWidth()
            .clickable(onClick = handleClick)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = focusModifier, verticalAlignment = Alignment.CenterVertically) {
            Icon(painter = painterResource(item.iconRes), contentDescription = null, modifier = Modifier.size(20.dp), tint = primaryColor)
            Spacer(modifier = Modifier.size(12.dp))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = item.title, color = primaryColor, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
                // The subtitle and its spacer are added only when the subtitle is non-null and
                // contains non-whitespace text, so blank subtitles do not leave a gap.
                item.subtitle?.takeIf { it.isNotBlank() }?.let { subtitle ->
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(text = subtitle, color = onSurfaceVariantColor, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        if (hasOptions) {
            AnimatedVisibility(
                visible = menuExpanded,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // The start padding of 44dp is the row's 12dp padding plus the 20dp icon plus the
                // 12dp spacer, so the options line up under the title text.
                Column(modifier = Modifier.fillMaxWidth().padding(start = 44.dp, end = 12.dp, bottom = 4.dp)) {
                    // hasOptions has already checked that options is non-null, so this assertion
                    // runs only inside that branch.
                    item.options!!.forEachIndexed { index, option ->
                        var isOptionFocused by remember { mutableStateOf(false) }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(if (isTv) Modifier.onFocusChanged { isOptionFocused = it.isFocused } else Modifier)
                                .then(if (isTv && isOptionFocused) Modifier.border(2.dp, Color(0xFFE64F1D), RoundedCornerShape(4.dp)) else Modifier)
                                .then(if (isTv && isOptionFocused) Modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(4.dp)) else Modifier)
                                .clickable {
                                    // Picking an option reports only its index and collapses the
                                    // list. The checked radio comes from item.selectedIndex, so it
                                    // changes only when the caller passes an updated item.
                                    item.onOptionSelected?.invoke(index)
                                    menuExpanded = false
                                }
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The radio button repeats the row's click action, so tapping either
                            // the row or the radio button selects the option and closes the list.
                            RadioButton(selected = index == item.selectedIndex, onClick = {
                                item.onOptionSelected?.invoke(index)
                                menuExpanded = false
                            }, colors = RadioButtonDefaults.colors(selectedColor = AppTheme.colors.accent, unselectedColor = onSurfaceVariantColor))
                            Spacer(modifier = Modifier.size(4.dp))
                            Text(text = option, color = primaryColor, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
            }
        }
    }
}
