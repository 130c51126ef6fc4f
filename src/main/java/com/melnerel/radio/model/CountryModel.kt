/*
 * Holds a country filled by Gson with a Russian name and a code, and chooses which name to
 * display.
 */
package com.melnerel.radio.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel

class CountryModel : AbstractModel {
    @SerializedName("name_ru")
    var nameRu: String? = null
        private set

    @SerializedName("code")
    var code: String = ""

    constructor(id: Long, name: String?, image: String?) : super(id, name, image)

    /**
     * Gives nameRu only when it is requested and non-empty. Otherwise it gives name, or "" when
     * name is null.
     */
    fun getCorrectName(useRusName: Boolean): String {
        if (useRusName && !TextUtils.isEmpty(nameRu)) {
            return nameRu!!
        }
        return name ?: ""
    }
}
