package com.melnerel.radio.model

import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

/**
 * A background theme: a gradient from gradStartColor to gradEndColor in gradOrientation (an
 * angle code read by AndroidUtils.toGradientOrientation), with an optional background image.
 */
class ThemeModel : AbstractModel {

    /**
     * Both colours stay null for a theme whose JSON lacks them.
     */
    @SerializedName("grad_start_color")
    var gradStartColor: String? = null

    @SerializedName("grad_end_color")
    var gradEndColor: String? = null

    /**
     * 0 when the JSON has no grad_orientation.
     */
    @SerializedName("grad_orientation")
    var gradOrientation: Int = 0

    constructor() : super()

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * A local theme: only the two gradient colours.
     */
    constructor(gradStartColor: String?, gradEndColor: String?) : super() {
        // No id, name or image is set; only the two colours.
        this.gradStartColor = gradStartColor
        this.gradEndColor = gradEndColor
    }

    override fun getArtWork(cdn: String): String {
        val art = image
        // The full URL is written back into image, so later calls return it unchanged and keep the
        // first cdn.
        if (!art.isNullOrEmpty() && !art.startsWith("http")) {
            image = cdn + "/uploads/themes/" + ResourceUtils.formatImagePath(art)
        }
        return image ?: ""
    }
}
