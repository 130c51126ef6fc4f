/*
 * Holds a user's display values and nullable click handlers as one value, ready to pass to the UI.
 */
package com.melnerel.radio.ui.main.compose

data class UserInfo(
    val displayName: String,
    val infoMember: String,
    val avatarUri: String?,
    val isPremium: Boolean,
    val premiumIconRes: Int?,
    val isSignedIn: Boolean,
    val onAvatarClick: (() -> Unit)?,
    val onLoginClick: (() -> Unit)?,
    val onSignOutClick: (() -> Unit)?,
    val onDeleteAccountClick: (() -> Unit)?,
)
