package com.melnerel.radio.ui.main.compose.tabs

import androidx.annotation.StringRes
import com.melnerel.radio.R

/**
 * Sort order of the TV channel list. The ordinal is what the channel request sends as its order
 * and what the preferences keep, so the order of the entries must not change.
 */
enum class TvSortFilter(@StringRes private val label: Int) {
    A_TO_Z(R.string.tv_setting_sort_a_to_z),
    NEWEST(R.string.tv_setting_sort_recently_updated);

    /**
     * The label stays private; callers read it only as a string resource id.
     */
    @StringRes
    fun labelRes(): Int = label

    companion object {
        /**
         * entries keep declaration order, so the chips show A_TO_Z first, then NEWEST.
         */
        fun all(): List<TvSortFilter> = entries
    }
}
