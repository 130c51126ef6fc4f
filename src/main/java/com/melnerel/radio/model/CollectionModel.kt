package com.melnerel.radio.model

import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

/**
 * A curated group of radios or audiobooks; type tells which ("4" or "audiobook" for books).
 */
class CollectionModel : AbstractModel {

    /**
     * Null when the JSON has no "type".
     */
    @SerializedName("type")
    var type: String? = null

    constructor() : super()

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    override fun getArtWork(cdn: String): String {
        val art = image
        // The full URL is written back, so a later call sees "http" and returns it unchanged, even
        // with another cdn.
        if (!art.isNullOrEmpty() && !art.startsWith("http")) {
            image = cdn + "/uploads/collections/" + ResourceUtils.formatImagePath(art)
        }
        // A null image gives an empty string.
        return image ?: ""
    }
}
