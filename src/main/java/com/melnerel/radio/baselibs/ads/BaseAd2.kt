/*
 * Base for ad wrappers, holding the activity, ids, a main-thread handler and a timeout that
 * defaults to 15000 ms. Subclasses supply loading, showing, config and listener behaviour.
 * Construction runs AdKeyVerifier.verify once and keeps the result as signature, which is null
 * when the check fails. destroy marks the wrapper destroyed and drops pending handler work.
 */
package com.melnerel.radio.baselibs.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.melnerel.radio.baselibs.callback.AdCallback

abstract class BaseAd2  {
    protected var activity: Activity
    protected var destroyed: Boolean = false
    protected val idAd: String
    protected val idFormat: String
    protected val idPlacement: String

    protected val mainHandler: Handler
    protected val timeoutMillis: Long
    var sourceTag: String? = null
    var stateTag: String? = null
    protected val signature: String?

     constructor(mContext: Activity, idAd: String?, idPlacement: String?, idFormat: String?) : this(
        mContext,
        idAd,
        idPlacement,
        idFormat,
        15000L
    )

    constructor(mContext: Activity, idAd: String?, idPlacement: String?, idFormat: String?, timeoutMillis: Long){
        this.activity = mContext
        // Null ids become empty strings, so the fields are never null.
        this.idAd = idAd ?: ""
        this.idPlacement = idPlacement ?: ""
        this.idFormat = idFormat ?: ""
        this.timeoutMillis = timeoutMillis
        // Bound to the main looper whichever thread builds the ad.
        mainHandler = Handler(Looper.getMainLooper())
        signature = AdKeyVerifier(this@BaseAd2.activity).verify()
    }

    abstract fun setDismissListener(callback: AdCallback?)
    abstract fun setLoadListener(callback: AdCallback?)

    abstract fun show(flag: Boolean, callback: AdCallback?)
    abstract fun showInto(container: ViewGroup?, flag: Boolean)

    abstract fun setConfig(config: AdConfig)

    abstract fun preload()

    open fun destroy() {
        destroyed = true
        // A null token removes every callback and message posted to this handler.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
