// A stand-in for the VK ID SDK entry point (the SDK is not served here). There is no VK ID service
// behind it: sign-in through OneTapBottomSheet always reports a failure.
package com.vk.id

import android.content.Context

object VKID {
    /** Set-up at app start; the stand-in has nothing to set up. */
    fun init(context: Context) {}
}
