package com.melnerel.radio.model

import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

class GenreModel : AbstractModel {

    constructor() : super()

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * A relative image is expanded against the genres upload folder and written back, so later
     * calls return the full URL.
     */
    override fun getArtWork(cdn: String): String {
        val art = image
        // A null or empty image, and any address starting with "http" (so also "https"), is
        // returned unchanged.
        if (!art.isNullOrEmpty() && !art.startsWith("http")) {
            image = cdn + "/uploads/genres/" + ResourceUtils.formatImagePath(art)
        }
        // A null image gives an empty string.
        return image ?: ""
    }
}
