/*
 * Shows a modal ad-settings dialog with three switches: user consent, location consent and age
 * restriction. AdSettingsDialogCompose keeps the switch state, seeded from the initial values, and
 * owns a launcher that requests location permission. It hands that state to
 * AdSettingsDialogContent, along with callbacks that update the state and then forward each change
 * to the caller. The location switch first checks the runtime permission. Depending on what it
 * finds, it reports consent at once, starts the permission request, or opens the app's system
 * settings screen. The launcher's result writes flags to shared preferences and sets the location
 * state to the result the user actually gave.
 */
package com.melnerel.radio.ui.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.melnerel.radio.R
import com.melnerel.radio.ui.main.compose.AppTheme
import com.melnerel.radio.ui.widget.NeumorphicBox

/**
 * Compose AdSettingsDialogCompose
 */
@Composable
fun AdSettingsDialogCompose(
    isDark: Boolean,
    initialUserConsent: Boolean,
    initialLocationConsent: Boolean,
    initialAgeRestricted: Boolean,
    onDismiss: () -> Unit,
    onUserConsentChange: (Boolean) -> Unit,
    onLocationConsentChange: (Boolean) -> Unit,
    onAgeRestrictedChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // The safe cast gives null instead of throwing when the composition's context is not an
    // AppCompatActivity. In that case the content cannot request permission, so turning location
    // on without permission does nothing. remember keeps the cast from running again on every
    // recomposition.
    val activity = remember { context as? androidx.appcompat.app.AppCompatActivity }
    
    // These states are seeded once, because remember has no keys. If the caller later passes new
    // initial values while the dialog stays in composition, they are ignored, and the switches
    // follow only their own callbacks and the permission result.
    var userConsent by remember { mutableStateOf(initialUserConsent) }
    var locationConsent by remember { mutableStateOf(initialLocationConsent) }
    var ageRestricted by remember { mutableStateOf(initialAgeRestricted) }

    // Location permission launcher
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
                val coarseLocationGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
                val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
                
                if (coarseLocationGranted || fineLocationGranted) {
                    // This branch runs when either permission was granted, so coarse alone is
                    // enough. It clears the "denied permanently" flag in the preferences file
                    // named after the package plus "_preferences". It then sets the local state
                    // and calls the caller's callback directly, without going through the
                    // content's wrappers.
                    val sharedPreferences = context.getSharedPreferences("${context.packageName}_preferences", android.content.Context.MODE_PRIVATE)
                    sharedPreferences.edit {
                        putBoolean("location_permission_denied_permanently", false)
                    }
                    locationConsent = true
                    onLocationConsentChange(true)
                } else {
                    // If both permissions are refused, the denial flag is stored and the saved
                    // location-consent preference is forced to false. The switch then flips back
                    // to off, even though the content already reported true when it launched the
                    // request.
                    val sharedPreferences = context.getSharedPreferences("${context.packageName}_preferences", android.content.Context.MODE_PRIVATE)
                    sharedPreferences.edit {
                        putBoolean("location_permission_denied_permanently", true)
                        putBoolean("yandex_preference_location_consent", false)
                    }
                    locationConsent = false
                    onLocationConsentChange(false)
                }
        }
    )

    // Pressing back or tapping outside calls the same onDismiss as the Close button. Nothing is
    // saved on dismiss, because each switch change has already been forwarded as it happened.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // Each wrapper updates the local state first, so the switch redraws at once, and then
        // notifies the caller. For example, turning age restriction on sets ageRestricted to true
        // and then calls onAgeRestrictedChange(true).
        AdSettingsDialogContent(
            isDark = isDark,
            userConsent = userConsent,
            locationConsent = locationConsent,
            ageRestricted = ageRestricted,
            locationPermissionLauncher = locationPermissionLauncher,
            activity = activity,
            onUserConsentChange = { userConsent = it; onUserConsentChange(it) },
            onLocationConsentChange = { locationConsent = it; onLocationConsentChange(it) },
            onAgeRestrictedChange = { ageRestricted = it; onAgeRestrictedChange(it) },
            onDismiss = onDismiss
        )
    }
}

/**
 * Compose AdSettingsDialog Content
 */
@Composable
fun AdSettingsDialogContent(
    isDark: Boolean,
    userConsent: Boolean,
    locationConsent: Boolean,
    ageRestricted: Boolean,
    locationPermissionLauncher: ActivityResultLauncher<Array<String>>,
    activity: androidx.appcompat.app.AppCompatActivity?,
    onUserConsentChange: (Boolean) -> Unit,
    onLocationConsentChange: (Boolean) -> Unit,
    onAgeRestrictedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // The content holds no state of its own. A switch changes position only when the parent passes
    // a new value back down after a callback.
    val context = LocalContext.current
    val colors = AppTheme.colors
    val isSpecialTheme = colors.isExtendedTheme
    
    // The colours come from the current AppTheme. The card and the Close button share
    // cardBackground, and accentColor marks both the checked track and the button label.
    val cardBackground = colors.cardBackground
    val textPrimary = colors.textPrimary
    val textSecondary = colors.textSecondary
    val accentColor = colors.accent
    
    // Neumorphic Box container
    NeumorphicBox(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(24.dp),
        backgroundColor = cardBackground,
        cornerRadius = 16.dp,
        shadowOffset = 16.dp,
        shadowBlur = 8.dp,
        pressed = false
    ) {
        // The title and the three rows are stacked top-to-bottom and left-aligned, with 24dp inner
        // padding inside the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is bold and larger than the row labels, with 16dp of space below it before
            // the first switch.
            Text(
                text = stringResource(R.string.ad_settings_title),
                color = textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )

                // User Consent switch
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight of 1f makes the label take all the width the switch leaves, which
                    // pushes the switch to the right edge.
                    Text(
                        text = stringResource(R.string.ad_settings_user_consent),
                        color = textPrimary,
                        fontSize = 16.sp,
                        modifier = Modifier.weight(1f)
                    )

                    // User consent has no side effects here. The new value goes straight to the
                    // callback.
                    Switch(
                        checked = userConsent,
                        onCheckedChange = { checked ->
                            onUserConsentChange(checked)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = if (isDark) textPrimary else Color.White,
                            checkedTrackColor = accentColor,
                            uncheckedThumbColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000),
                            uncheckedTrackColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000)
                        )
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    thickness = 0.5.dp,
                    color = if (isDark) Color(0xFF3A3A3A) else Color(0xFFE0E0E0)
                )

                // Location Consent switch
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The location label shares the same weighted layout as the other rows, so all
                    // three switches line up in one column.
                    Text(
                        text = "\uD83D\uDCCD ${stringResource(R.string.ad_settings_location_consent)}",
                        color = textPrimary,
                        fontSize = 16.sp,
                        modifier = Modifier.weight(1f)
                    )

                    // Turning this switch on and off is handled differently. On checks permission
                    // and may ask for it. Off always reports false and then opens the app's
                    // settings screen.
                    Switch(
                        checked = locationConsent,
                        onCheckedChange = { checked ->
                            if (checked) {
                                // Either permission is enough. For example, if coarse is granted
                                // and fine is not, hasCoarseLocationPermission is true, so consent
                                // is reported as on with no prompt.
                                val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(
                                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                                val hasFineLocationPermission = ContextCompat.checkSelfPermission(
                                    context, Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED

                                if (hasCoarseLocationPermission || hasFineLocationPermission) {
                                    onLocationConsentChange(true)
                                } else {
                                    // With no activity, neither the rationale check nor the
                                    // launcher can be used. Nothing is reported, so the switch
                                    // stays off.
                                    if (activity != null) {
                                        val sharedPreferences = context.getSharedPreferences("${context.packageName}_preferences", android.content.Context.MODE_PRIVATE)
                                        
                                        // The rationale is offered when an earlier request was
                                        // denied but the system will still prompt. Read together
                                        // with the "requested once" flag, it tells three cases
                                        // apart. On the first tap (no rationale, flag false) the
                                        // app asks. After one denial (rationale true) it asks
                                        // again. After a denial the system won't repeat (no
                                        // rationale, flag true) it opens settings.
                                        val shouldShowRationale =
                                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

                                        // This flag is set only in the request branch below, so it
                                        // stays false until the permission has been requested at
                                        // least once.
                                        val permissionRequestedOnce = sharedPreferences.getBoolean("location_permission_requested_once", false)
                                        
                                        // Asked before and no rationale offered: the system won't prompt again, so open app settings
                                        if (!shouldShowRationale && permissionRequestedOnce) {
                                            // This opens the system details screen for this
                                            // package and reports consent as on before the user
                                            // returns, whether or not they grant anything there.
                                            // If startActivity throws, the exception is swallowed
                                            // and nothing is reported.
                                            try {
                                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                val uri = Uri.fromParts("package", context.packageName, null)
                                                intent.data = uri
                                                context.startActivity(intent)
                                                onLocationConsentChange(true)
                                            } catch (e: Exception) {
                                            }
                                        } else {
                                            // Both flags are written before the request starts, so
                                            // the next tap can tell that the system has already
                                            // been asked.
                                            sharedPreferences.edit {
                                                putBoolean("location_permission_denied_permanently", false)
                                                putBoolean("location_permission_requested_once", true)
                                            }
                                            try {
                                                // launch returns at once, and the user's answer
                                                // arrives later in the launcher's onResult in
                                                // AdSettingsDialogCompose. That handler may turn off
                                                // the true reported on the next line.
                                                locationPermissionLauncher.launch(
                                                    arrayOf(
                                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                                        Manifest.permission.ACCESS_FINE_LOCATION
                                                    )
                                                )
                                                // This reports consent as on before the permission
                                                // result arrives. If the launch throws, this line is
                                                // skipped and the switch stays off.
                                                onLocationConsentChange(true)
                                            } catch (e: Exception) {
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Consent is reported as off before the settings screen opens. The
                                // switch therefore turns off even if the intent fails and the
                                // permission stays granted.
                                onLocationConsentChange(false)
                                
                                // The app details screen lets the user withdraw the location
                                // permission itself. Any exception here is swallowed, and the off
                                // state has already been reported.
                                try {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", context.packageName, null)
                                    intent.data = uri
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                }
                            }
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = if (isDark) textPrimary else Color.White,
                            checkedTrackColor = accentColor,
                            uncheckedThumbColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000),
                            uncheckedTrackColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000)
                        )
                    )
                }

                // Divider
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    thickness = 0.5.dp,
                    color = if (isDark) Color(0xFF3A3A3A) else Color(0xFFE0E0E0)
                )

                // Age Restricted switch
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The age-restriction row uses the same layout and switch colours as the other
                    // two rows.
                    Text(
                        text = "\uD83D\uDC76 ${stringResource(R.string.ad_settings_age_restricted)}",
                        color = textPrimary,
                        fontSize = 16.sp,
                        modifier = Modifier.weight(1f)
                    )

                    // Age restriction is forwarded with no permission or preference handling in
                    // this composable.
                    Switch(
                        checked = ageRestricted,
                        onCheckedChange = { checked ->
                            onAgeRestrictedChange(checked)
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = if (isDark) textPrimary else Color.White,
                            checkedTrackColor = accentColor,
                            uncheckedThumbColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000),
                            uncheckedTrackColor = if (isDark) Color(0xFF4DFFFFFF) else Color(0xFF4D000000)
                        )
                    )
                }

                // Action button
                Spacer(modifier = Modifier.height(16.dp))

                // The single action is aligned right and sits 16dp below the last switch row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button reuses the card's background with a smaller corner radius and
                    // shadow. Tapping it calls onDismiss, the same path as the dialog's back and
                    // outside-tap dismissal.
                    NeumorphicBox(
                        modifier = Modifier
                            .height(44.dp)
                            .wrapContentWidth(),
                        backgroundColor = cardBackground,
                        onClick = onDismiss,
                        cornerRadius = 12.dp,
                        shadowOffset = 8.dp,
                        shadowBlur = 4.dp,
                        pressed = false
                    ) {
                        // fillMaxHeight stretches the box to the button's fixed 44dp height, so
                        // the label is centred vertically. The horizontal padding sets the
                        // button's width around the text.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(horizontal = 20.dp, vertical = 0.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label uses the accent colour, which matches the checked switch
                            // tracks.
                            Text(
                                text = stringResource(R.string.close),
                                color = accentColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
    }
}
