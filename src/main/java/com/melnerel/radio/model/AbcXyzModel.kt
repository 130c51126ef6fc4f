package com.melnerel.radio.model

import androidx.annotation.DrawableRes

/**
 * One premium tier card: its tier id (a sequence id), the area and store product ids, its icon,
 * and the texts and button state the premium screen shows. statusBtn: 1 can be bought, 2 is the
 * active tier, 3 is below the active tier.
 */
class AbcXyzModel(
    val id: Long,
    val areaId: String,
    val productId: String,
    @DrawableRes val iconRes: Int
) {
    /**
     * The texts stay null until set, and statusBtn 0 is none of the three states in the class
     * comment.
     */
    var info1: String? = null
    var price: String? = null
    var duration: String? = null
    var labelBtnBuy: String? = null
    var statusBtn: Int = 0
}
