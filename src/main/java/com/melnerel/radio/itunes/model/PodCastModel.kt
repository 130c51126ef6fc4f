/*
 * Holds a podcast for the app's lists, and Gson reads each field from whichever of its listed keys
 * is present. getArtWork turns a relative image path into a full address on the given cdn and
 * stores that address back into image.
 */
package com.melnerel.radio.itunes.model

import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

/**
 * A podcast channel: its RSS feed (feedUrl), website (link), author and description. The episodes
 * are read from the feed.
 */
class PodCastModel : AbstractModel {

    @SerializedName("artist_name", alternate = ["artistName", "author"])
    var artistName: String? = null

    @SerializedName("link_rss", alternate = ["feedUrl", "feed_url"])
    var feedUrl: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("des", alternate = ["description"])
    var description: String? = null

    constructor() : super()

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * Example: image "p" with cdn C becomes C + "/uploads/podcasts/" + formatImagePath("p"), while
     * a null or empty image yields "".
     */
    override fun getArtWork(cdn: String): String {
        val art = image
        if (!art.isNullOrEmpty() && !art.startsWith("http")) {
            image = cdn + "/uploads/podcasts/" + ResourceUtils.formatImagePath(art)
        }
        return image ?: ""
    }
}
