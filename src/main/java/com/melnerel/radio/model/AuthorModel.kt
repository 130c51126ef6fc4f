/*
 * Holds an author whose artwork getter turns a relative image slug into cdn + "/uploads/authors/"
 * + the formatted slug. It saves that URL into image and then returns the base image, or "" when
 * it is null.
 */
package com.melnerel.radio.model

import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.utils.ResourceUtils

class AuthorModel(id: Long, name: String, image: String?) : AbstractModel(id, name, image) {
    override fun getArtWork(cdn: String): String {
        if (!image.isNullOrEmpty() && !image.toString().startsWith("http")) {
            var slug = image
            slug = ResourceUtils.formatImagePath(slug)
            this@AuthorModel.image = "$cdn/uploads/authors/$slug"
        }
        return super.getImage() ?: ""
    }
}
