package com.melnerel.radio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/** App-wide state that the ad flow consults. */
object AppState {
    /** An interstitial is never shown while the app is in the background. */
    fun shouldSkipInterstitial(): Boolean =
        !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
