/*
 * Starts the Vungle SDK and fans its init result out to every adapter callback waiting on it. init
 * applies privacy settings and requires an appId. It then either notifies the caller at once when
 * the SDK is already initialized or queues the callback in a shared list. Results are delivered on
 * the main thread, after which the list is emptied.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

import java.util.concurrent.CopyOnWriteArrayList

/**
 * native wrapper of com.vungle.warren.Vungle SDK
 */
internal class VungleInitializer(
    private val vungleUserDataConfigurator: VungleUserDataConfigurator,
) {

    interface VungleInitCallback {

        fun onSuccess()
        fun onError(exception: Exception)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<VungleInitCallback>()

    private val sdkInitCallback = object : InitCallback {
        override fun onSuccess() {
            // Posting defers delivery until the current main-thread task ends. So when init runs
            // on the main thread, the callback added just after Vungle.init is still in the list,
            // even if the SDK reports synchronously.
            handler.post {
                for (callback in callbacks) {
                    callback.onSuccess()
                }
                callbacks.clear()
            }
        }

        override fun onError(exception: VungleException) {
            handler.post {
                for (callback in callbacks) {
                    callback.onError(exception)
                }
                callbacks.clear()
            }
        }

        override fun onAutoCacheAdAvailable(placementId: String?) {}
    }

    fun init(
        vungleMediationDataParser: VungleMediationDataParser,
        context: Context,
        initCallback: VungleInitCallback,
    ) {
        vungleUserDataConfigurator.configureUserPrivacyPolicy(vungleMediationDataParser)

        // Privacy settings are applied before this check, so they are set even when a missing
        // appId throws.
        val appId = vungleMediationDataParser.parseVungleIdentifiers()?.appId ?: throw IllegalArgumentException("appId is null")

        if (!Vungle.isInitialized()) {
            Vungle.init(appId, context.applicationContext, sdkInitCallback)
            callbacks.add(initCallback)
        } else {
            initCallback.onSuccess()
        }
    }

    fun removeListener(initCallback: VungleInitCallback) {
        callbacks.remove(initCallback)
    }
}
