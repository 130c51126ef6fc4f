/*
 * Runs a TV sign-in flow: it asks the server for a code pair, shows the user code as a QR image,
 * then polls with the device code until the server reports authorized or expired, or a local
 * countdown runs out. The composable holds two pieces of shared state, uiState and
 * remainingSeconds. Network callbacks write them on the main thread, and effects keyed on uiState
 * read them. Polling and the countdown only run while the state is ShowQr, so a request must
 * succeed before either starts. All subscriptions go into one CompositeDisposable, which is
 * disposed when the screen leaves composition.
 */
package com.melnerel.radio.ui.main.compose

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.TvAuthPollModel
import com.melnerel.radio.model.TvAuthRequestModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import com.melnerel.radio.ui.main.compose.TvAuthState

/**
 * onLoginSuccess receives, in order, the user id, user token, name, img, email and type from the
 * authorized poll reply. onBack is wired only to the back button.
 */
@Composable
fun TvQrLoginScreen(
    isTv: Boolean,
    serverBaseUrl: String,
    onLoginSuccess: (Long, String, String?, String?, String?, Int?) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val colors = AppTheme.colors
    // Extended themes take every color from AppTheme; otherwise a fixed dark palette with an
    // orange accent is used.
    val isSpecial = colors.isExtendedTheme

    val bgColor = if (isSpecial) colors.background else Color(0xFF181818)
    val cardBg = if (isSpecial) colors.cardBackground else Color(0xFF212121)
    val textPrimary = if (isSpecial) colors.textPrimary else Color.White
    val textSecondary = if (isSpecial) colors.textSecondary else Color(0xFFAAAAAA)
    val accent = if (isSpecial) colors.accent else Color(0xFFE64F1D)

    // uiState selects which branch is drawn, and it is also the key of both LaunchedEffects below.
    // A change of value cancels the running polling and countdown loops and starts them again.
    var uiState by remember { mutableStateOf<TvAuthState>(TvAuthState.Loading) }
    // Starts at 600 seconds (10 × 60). A successful request replaces this with the server's
    // expiresIn.
    var remainingSeconds by remember { mutableIntStateOf(10 * 60) }

    // Remembered so every subscription from any recomposition lands in the same container, which
    // the DisposableEffect below disposes once.
    val compositeDisposable = remember { CompositeDisposable() }

    // Also serves as the retry action. Setting Loading first changes the effect key, which stops
    // any old polling or countdown loop before the new request goes out.
    fun startTvAuthRequest() {
        uiState = TvAuthState.Loading
        remainingSeconds = 10 * 60

        compositeDisposable.add(
            RetroRadioNetUtils.loadTvAuthRequest(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: ResultModel<TvAuthRequestModel> ->
                        val authRequest = result.firstModel()
                        // A reply without a first model is shown as Failed, the same as a network
                        // error.
                        if (authRequest != null) {
                            // Only userCode goes into the QR. deviceCode stays in the ShowQr state
                            // and is what polling sends.
                            val qrContent = "radioon://tv?code=${authRequest.userCode}"
                            // May return null. The ShowQr branch then draws a spinner in place of
                            // the image.
                            val bitmap = createQrBitmap(qrContent)
                            uiState = TvAuthState.ShowQr(authRequest, bitmap)
                            // Both assignments happen in this one main-thread callback, so the
                            // countdown effect launched for the new ShowQr state starts from
                            // expiresIn. For example, 300 shows 5:00.
                            remainingSeconds = authRequest.expiresIn
                        } else {
                            Log.e("TvQrLogin", "tvAuthRequest: firstModel() is null, raw result: $result")
                            uiState = TvAuthState.Failed
                        }
                    },
                    { error: Throwable ->
                        Log.e("TvQrLogin", "tvAuthRequest failed: ${error::class.simpleName}: ${error.message}", error)
                        uiState = TvAuthState.Failed
                    }
                )
        )
    }

    // Each call sends one poll request. The repeating happens in the LaunchedEffect, and errors
    // are silently ignored, so the next tick simply tries again.
    fun startPolling(deviceCode: String) {
        compositeDisposable.add(
            RetroRadioNetUtils.loadTvAuthPoll(context, deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: ResultModel<TvAuthPollModel> ->
                        val poll = result.firstModel()
                        when {
                            // A reply for a code that is no longer on screen is ignored.
                            (uiState as? TvAuthState.ShowQr)?.request?.deviceCode != deviceCode -> { }
                            // An empty reply changes nothing, and polling continues.
                            poll == null -> { }
                            // Authorized needs both userId and userToken. Any other status, or
                            // authorized with a missing field, matches no branch and polling
                            // continues.
                            poll.status == "authorized" && poll.userId != null && poll.userToken != null -> {
                                uiState = TvAuthState.Authorized
                                // The state is set to Authorized before the callback runs, so the
                                // polling loop and the countdown stop at their next check.
                                onLoginSuccess(
                                    poll.userId, poll.userToken, poll.name,
                                    poll.img, poll.email, poll.type
                                )
                            }
                            // A server-side expiry shows the same screen as the local countdown
                            // reaching zero.
                            poll.status == "expired" -> {
                                uiState = TvAuthState.Expired
                            }
                        }
                    },
                    {
                    }
                )
        )
    }

    // The Unit key makes the first request run once, on first composition only.
    LaunchedEffect(Unit) {
        startTvAuthRequest()
    }

    // Poll the authorization status every 5 seconds while the QR code is shown
    LaunchedEffect(uiState) {
        when (uiState) {
            is TvAuthState.ShowQr -> {
                // The first poll waits 5 seconds after the QR appears, not immediately.
                delay(5000)
                // Each pass starts a new subscription without waiting for the last one to finish,
                // so a slow reply can overlap the next poll. The deviceCode check in startPolling
                // drops replies that arrive for a code no longer on screen.
                while (uiState is TvAuthState.ShowQr) {
                    startPolling((uiState as TvAuthState.ShowQr).request.deviceCode)
                    delay(5000)
                }
            }
            else -> {}
        }
    }

    // The countdown ticks once per second. From 600 it reaches 0 after about 600 ticks, then
    // switches to Expired unless the state has already changed.
    LaunchedEffect(uiState) {
        when {
            uiState is TvAuthState.ShowQr -> {
                // If expiresIn is 0 or negative, the loop is skipped and the screen expires at
                // once.
                while (remainingSeconds > 0) {
                    delay(1000)
                    remainingSeconds -= 1
                }
                // Only a QR still on screen is marked expired, so an Authorized or Failed state is
                // never overwritten here.
                if (uiState is TvAuthState.ShowQr) {
                    uiState = TvAuthState.Expired
                }
            }
            else -> {}
        }
    }

    // Disposing cancels any in-flight request or poll, so no callback writes state after the
    // screen is gone.
    DisposableEffect(Unit) {
        onDispose {
            compositeDisposable.dispose()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(bgColor),
        contentAlignment = Alignment.Center
    ) {
        // Drawn in every state, top-left, on top of the centered content.
        TvQrBackButton(
            accent,
            onBack,
            Modifier.align(Alignment.TopStart).padding(16.dp)
        )

        // Binding to a local val gives a stable smart cast, so the ShowQr branch can read qrBitmap
        // and request.
        when (val state = uiState) {
            is TvAuthState.Loading -> {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(48.dp), color = accent)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.tv_qr_loading),
                        color = textSecondary, fontSize = 18.sp
                    )
                }
            }

            is TvAuthState.ShowQr -> {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(48.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 220 dp white card with a 200 dp image inside leaves a white border around
                    // the QR image.
                    Box(
                        modifier = Modifier
                            .size(220.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color.White)
                            .border(3.dp, accent, RoundedCornerShape(16.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Null only when createQrBitmap caught an exception.
                        if (state.qrBitmap != null) {
                            Image(
                                bitmap = state.qrBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.size(200.dp).clip(RoundedCornerShape(8.dp))
                            )
                        } else {
                            CircularProgressIndicator(color = accent)
                        }
                    }

                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.tv_qr_title),
                            color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 34.sp
                        )
                        Text(
                            text = stringResource(R.string.tv_qr_prompt),
                            color = textSecondary, fontSize = 17.sp, lineHeight = 24.sp
                        )

                        // For example, 125 seconds gives 2 minutes and 5 seconds for the format
                        // string.
                        val minutes = remainingSeconds / 60
                        val seconds = remainingSeconds % 60

                        // Blink the countdown during the last minute
                        val blinkAlpha = if (remainingSeconds < 60) {
                            val transition = rememberInfiniteTransition(label = "blink")
                            val alpha by transition.animateFloat(
                                initialValue = 1f,
                                targetValue = 0.3f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(600),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "blink"
                            )
                            alpha
                        } else {
                            1f
                        }

                        Text(
                            text = stringResource(R.string.tv_qr_remaining, minutes, seconds),
                            color = if (remainingSeconds < 60) Color(0xFFFF5252) else textSecondary,
                            fontSize = 15.sp,
                            modifier = Modifier.alpha(blinkAlpha)
                        )
                    }
                }
            }

            is TvAuthState.Expired -> {
                Column(
                    modifier = Modifier.padding(48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "\u23F0", fontSize = 56.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.tv_qr_expired),
                        color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.tv_qr_expired_hint),
                        color = textSecondary, fontSize = 17.sp, textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Retry requests a fresh code pair and restarts the countdown.
                    TvQrButton(
                        text = stringResource(R.string.tv_qr_retry),
                        accentColor = accent, backgroundColor = cardBg, textColor = textPrimary,
                        onClick = { startTvAuthRequest() }
                    )
                }
            }

            is TvAuthState.Authorized -> {
                Column(
                    modifier = Modifier.padding(48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "\u2705", fontSize = 64.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.tv_qr_success),
                        color = Color(0xFF4CAF50), fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                    )
                }
            }

            is TvAuthState.Failed -> {
                Column(
                    modifier = Modifier.padding(48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "\u274C", fontSize = 56.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.tv_qr_error),
                        color = textPrimary, fontSize = 20.sp, textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Uses the same retry path as the Expired screen.
                    TvQrButton(
                        text = stringResource(R.string.tv_qr_retry),
                        accentColor = accent, backgroundColor = cardBg, textColor = textPrimary,
                        onClick = { startTvAuthRequest() }
                    )
                }
            }
        }
    }
}

/**
 * A circular back button for D-pad use. It shows an accent ring and a tinted fill while focused.
 */
@Composable
fun TvQrBackButton(color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var isFocused by remember { mutableStateOf(false) }
    // onFocusChanged sits before focusable, so it sees this box's own focus changes.
    Box(
        modifier = modifier
            .size(48.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    // Returning true consumes the key in the preview pass, so center and Enter run
                    // onClick once here and do not reach anything below.
                    onClick(); true
                } else false
            }
            .focusable()
            .then(
                if (isFocused) Modifier.border(2.dp, color, CircleShape) else Modifier
            )
            .clip(CircleShape)
            .background(if (isFocused) color.copy(alpha = 0.2f) else Color(0x33000000))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.actionbar_back),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}

/**
 * A focusable action button. Focus fills it with the accent color, thickens the border from 1 to 3
 * dp and turns the text white.
 */
@Composable
fun TvQrButton(
    text: String,
    accentColor: Color,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit
) {
    // Set by onFocusChanged. clickable below makes the box focusable, so no separate focusable
    // modifier is needed.
    var isFocused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .height(52.dp)
            .width(200.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (isFocused) accentColor else backgroundColor)
            .then(
                if (isFocused) {
                    Modifier.border(3.dp, accentColor, RoundedCornerShape(12.dp))
                } else {
                    Modifier.border(1.dp, accentColor.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                }
            )
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    onClick(); true
                } else false
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isFocused) Color.White else textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Encodes content as a 512 × 512 QR bitmap and returns null if encoding or bitmap creation throws.
 * It runs on the calling thread, which here is the main thread from the request callback.
 */
fun createQrBitmap(content: String): Bitmap? {
    return try {
        // A margin of 1 keeps the quiet zone around the code narrow, so more of the 512 pixels go
        // to the modules.
        val hints = mapOf(EncodeHintType.MARGIN to 1)
        val writer = com.google.zxing.qrcode.QRCodeWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 512, 512, hints)
        // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
        val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
        for (x in 0 until 512) {
            for (y in 0 until 512) {
                // Each of the 512 × 512 = 262,144 cells is copied one by one: set cells become
                // opaque black and all others opaque white.
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
            }
        }
        bitmap
    } catch (e: Exception) {
        null
    }
}
