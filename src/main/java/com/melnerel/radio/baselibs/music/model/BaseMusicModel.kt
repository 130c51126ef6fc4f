/*
 * Base type for playable items: it keeps a Gson-serialized path and an unserialized duration, and
 * offers overridable hooks whose defaults mean ExoPlayer playback, not live, not counted, and no
 * song, artist, default image or play link.
 */
package com.melnerel.radio.baselibs.music.model

import android.content.Context
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.ads.NativeAd2
import com.melnerel.radio.baselibs.model.AbstractModel

abstract class BaseMusicModel : AbstractModel {
    @SerializedName("path")
    open var path: String? = null

    @Transient
    var duration: Long = 0

    constructor(baseNativeAd: NativeAd2) : super(baseNativeAd)
    constructor(id: Long, name: String?, path: String?) : super(id, name, path)

    open fun isUseExoPlayer(): Boolean = true
    /**
     * Returns true for any non-empty path, without checking that it names a local file.
     */
    open fun isOfflineFile(): Boolean = !TextUtils.isEmpty(path)
    open fun getSong(): String? = null
    open fun getArtist(): String? = null
    @DrawableRes
    open fun getResImgDefault(): Int = 0
    open fun isLive(): Boolean = false
    open fun isAllowCount(): Boolean = false
    open fun buildLinkToPlay(mContext: Context): String? {
        return null
    }
}
