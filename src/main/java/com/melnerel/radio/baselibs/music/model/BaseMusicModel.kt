package com.melnerel.radio.baselibs.music.model

import android.content.Context
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.ads.NativeAd2
import com.melnerel.radio.baselibs.model.AbstractModel

/**
 * Subclasses override the open properties; defaults describe a streamed item with no artist, song
 * or image.
 */
abstract class BaseMusicModel : AbstractModel {
    @SerializedName("path")
    open var path: String? = null

    /**
     * duration is excluded from Gson serialization and resets to 0 after deserialization.
     */
    @Transient
    var duration: Long = 0

    constructor(baseNativeAd: NativeAd2) : super(baseNativeAd)
    constructor(id: Long, name: String?, path: String?) : super(id, name, path)

    open val isUseExoPlayer: Boolean get() = true
    /**
     * An item counts as offline whenever path is non-empty, regardless of whether the file exists.
     */
    open val isOfflineFile: Boolean get() = !TextUtils.isEmpty(path)
    open val song: String? get() = null
    open val artist: String? get() = null
    @get:DrawableRes
    open val resImgDefault: Int get() = 0
    open val isLive: Boolean get() = false
    open val isAllowCount: Boolean get() = false
    open fun buildLinkToPlay(mContext: Context): String? {
        return null
    }
}
