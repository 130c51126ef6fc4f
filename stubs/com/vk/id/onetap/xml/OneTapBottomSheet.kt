// A stand-in for the VK ID one-tap sign-in sheet (see com.vk.id.VKID): an empty hidden view. Asked
// to show, it reports on the main thread that VK ID sign-in is not available, unless a test has
// handed it an account (OneTapBottomSheet.account): then it signs that account in.
package com.vk.id.onetap.xml

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.vk.id.AccessToken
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
        Handler(Looper.getMainLooper()).post {
            val token = account
            if (token != null) onAuth?.invoke(null, token)
            else onFail?.invoke(null, VKIDAuthFail("VK ID sign-in is not available"))
        }
    }

    fun hide() {}

    companion object {
        /** The account a test signs in with; none unless a test's own call sets it. */
        @JvmStatic
        var account: AccessToken? = null
    }
}
