/*
 * Holds an audiobook entry whose text fields are filled by Gson. It can be copied, passed through
 * a Parcel and turned into share text. Its artwork URL comes from a relative image slug on the
 * CDN, from a MediaStore album, or from the stored image. The Parcel constructor must read fields
 * in the same order that writeToParcel writes them.
 */
package com.melnerel.radio.model

import android.content.ContentUris
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.ads.NativeAd2
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.constants.RadioConstants

class AudioBookModel : AbstractModel, Parcelable {

    @SerializedName("tags")
    var tags: String? = null

    @SerializedName("short_des")
    var shortDes: String? = null

    @SerializedName("des")
    var des: String? = null

    @SerializedName("ai_summary")
    var aiSummary: String? = null

    /**
     * Stays 0 until setAlbumIdFromMediaStore is called, and getArtWork uses it only when it is
     * positive. It is neither parceled nor cloned.
     */
    private var albumIdFromMediaStore = 0L
    var isCalculateCount = false

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * The copy starts with albumIdFromMediaStore at 0 and isCalculateCount false, because only the
     * id, name, image, favorite flag and the four text fields are carried over.
     */
    override fun cloneObject(): AudioBookModel {
        val obj = AudioBookModel(id, name, image)
        obj.setFavorite(isFavorite())
        obj.tags = tags
        obj.shortDes = shortDes
        obj.des = des
        obj.aiSummary = aiSummary
        return obj
    }

    constructor(nativeAd: NativeAd2) : super(nativeAd)

    /**
     * Base fields are read first, then the four strings in writeToParcel's order; changing one
     * side alone shifts every later field.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        tags = `in`.readString()
        shortDes = `in`.readString()
        des = `in`.readString()
        aiSummary = `in`.readString()
    }

    fun setAlbumIdFromMediaStore(albumIdFromMediaStore: Long) {
        this.albumIdFromMediaStore = albumIdFromMediaStore
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A non-empty image that does not start with "http" becomes cdn + "/uploads/audiobooks/" + the
     * formatted slug, and that URL is also saved into image. Otherwise a positive MediaStore album
     * id gives a content URI with the id appended. The last fallback is the base image, or "" when
     * it is null.
     */
    override fun getArtWork(cdn: String): String {
        if (!image.isNullOrEmpty() && !image.toString().startsWith("http")) {
            var slug = image
            slug = ResourceUtils.formatImagePath(slug)
            val url = "$cdn/uploads/audiobooks/$slug"
            this@AudioBookModel.image = url
            return url
        } else if (albumIdFromMediaStore > 0) {
            return ContentUris.withAppendedId(
                RadioConstants.VALUES.getAlbumArtUri(),
                albumIdFromMediaStore
            ).toString()
        }
        return super.getImage() ?: ""
    }

    /**
     * Name and shortDes each end in a newline and are skipped when empty, so a book with neither
     * gives "".
     */
    override fun getShareStr(): String {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(name)) {
            sb.append(name).append("\n")
        }
        if (!TextUtils.isEmpty(shortDes)) {
            sb.append(shortDes).append("\n")
        }
        return sb.toString()
    }

    /**
     * Base fields go first and the four strings follow, matching the read order of the private
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(tags)
        dest.writeString(shortDes)
        dest.writeString(des)
        dest.writeString(aiSummary)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioBookModel> = object : Parcelable.Creator<AudioBookModel> {
            override fun createFromParcel(`in`: Parcel): AudioBookModel {
                return AudioBookModel(`in`)
            }

            override fun newArray(size: Int): Array<AudioBookModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
