package com.melnerel.radio.ui.main.compose.detail

import android.content.Context
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import io.reactivex.Observable

/**
 * Paging source for the user's favorite radios.
 */
class FilteredPlayablePagingSource(
    private val context: Context
) : BasePagingSource<PlayableModel>() {

    /**
     * Uses loadFavRadios for the user's favorites.
     *
     * Returns null unless a user id and token are stored.
     */
    override fun fetchPage(
        offset: Int,
        limit: Int
    ): Observable<ResultModel<PlayableModel>>? {
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)

        // Both a positive user id and a non-empty token are required; otherwise null is returned
        // for the base class to handle.
        return if (userId > 0 && !userToken.isNullOrEmpty()) {
            RetroRadioNetUtils.loadFavRadios(context, offset, limit)
        } else {
            null
        }
    }

    /**
     * Null means a refresh restarts from the first page rather than near the visible position.
     */
    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? {
        return null
    }
}
