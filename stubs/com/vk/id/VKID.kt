// A stand-in for the VK ID SDK entry point (the SDK is not served here). There is no VK ID service
// behind it: sign-in through OneTapBottomSheet reports a failure, unless a test has handed it the
// account to sign in with (signInWith).
package com.vk.id

import android.content.Context

object VKID {
    /** The account the next one-tap sign-in hands back; null (the default) makes sign-in fail. */
    @Volatile
    internal var account: AccessToken? = null

    /** Set-up at app start; the stand-in has nothing to set up. */
    fun init(context: Context) {}

    /** For tests only: the account that sign-in hands back from now on (null: sign-in fails again). */
    @JvmStatic
    fun signInWith(token: AccessToken?) {
        account = token
    }
}
