// A stand-in for the VK ID one-tap sign-in sheet (see com.vk.id.VKID): an empty hidden view. Asked
// to show, it reports on the main thread the account a test has handed to VKID.signInWith, or else
// that VK ID sign-in is not available; it signs no one in by itself.
package com.vk.id.onetap.xml

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail

class OneTapBottomSheet(context: Context) : FrameLayout(context) {
    private var onAuth: ((Any?, AccessToken) -> Unit)? = null
    private var onFail: ((Any?, VKIDAuthFail) -> Unit)? = null

    init {
        visibility = View.GONE
    }

    /** onAuth gets the signed-in user's token, onFail the reason a sign-in did not happen. */
    fun setCallbacks(
        onAuth: (Any?, AccessToken) -> Unit,
        onFail: (Any?, VKIDAuthFail) -> Unit,
    ) {
        this.onAuth = onAuth
        this.onFail = onFail
    }

    fun show() {
        val account = VKID.account
        Handler(Looper.getMainLooper()).post {
            if (account != null) onAuth?.invoke(null, account)
            else onFail?.invoke(null, VKIDAuthFail("VK ID sign-in is not available"))
        }
    }

    /**
     * Does nothing, since no sheet is ever shown.
     */
    fun hide() {}
}
