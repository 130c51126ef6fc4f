/*
 * TV channel record that Gson fills from JSON on top of AbstractModel, adding stream, genre, tag,
 * country and EPG fields. getArtWork turns a relative image name into a full CDN URL.
 */
package com.melnerel.radio.model

import androidx.compose.runtime.Stable

import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

@Stable
class TvChannelModel : AbstractModel {
    @SerializedName("stream_url")
    var streamUrl: String? = null

    @SerializedName("genres")
    var genres: String? = null

    @SerializedName("tags")
    var tags: String? = null

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("reported")
    var reported: Int = 0

    @SerializedName("country_code")
    var countryCode: String? = null

    @SerializedName("short_des")
    var shortDes: String? = null

    @SerializedName("epg_url")
    var epgUrl: String? = null

    @SerializedName("rustore_available")
    var rustoreAvailable: Int = 0

    constructor() : super()

    constructor(id: Long, title: String?, image: String?) : super(id, title, image)

    /**
     * Rewrites the image field in place, so the resolved URL stays on the object. Null, empty or
     * "http"-prefixed names are left unchanged, and a null image returns "". Example: "a.png"
     * becomes cdn + "/uploads/tv_channels/" + the formatted name.
     */
    override fun getArtWork(cdn: String): String {
        val art = image
        if (!art.isNullOrEmpty() && !art.startsWith("http")) {
            // Relative image names are resolved against the CDN
            image = cdn + "/uploads/tv_channels/" + ResourceUtils.formatFileName(art)
        }
        return super.image ?: ""
    }
}
