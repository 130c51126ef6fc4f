/*
 * Looks up album artwork for a song. Artist and title are joined with a dash, every whitespace run
 * becomes a dash, and the result is URL-encoded and sent as a one-result song search. The response
 * body goes to CircuitBreaker.parseArtworkUrl, and a non-empty result is returned. Null or empty
 * results and any exception all come back as null.
 */
package com.melnerel.radio.dataMng

import android.content.Context
import com.melnerel.radio.baselibs.utils.HttpUtils
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.setting.AppPreferences

/**
 * 获取专辑封面
 */
object ITunesArtworkFetcher : RadioConstants {
    @JvmStatic
    fun buildArtworkUrl(
        context: Context,
        title: String?,
        artist: String?
    ): String? {
        try {
            val sb = StringBuilder()
            if (artist != null && artist.length != 0) {
                sb.append(artist)
                sb.append("-")
            }
            if (title != null && title.length != 0) {
                sb.append(title)
            }
            // E.g. artist "Ab C" and title "x  y" join to "Ab C-x  y", then become "Ab-C-x-y".
            // With only a title there is no leading dash, and with neither the term is empty.
            val term = sb.toString().replace(
                "\\s+".toRegex(),
                "-"
            )
            // The encoded term, e.g. "Artist-Song-Title", is sent as a single-result song search, to
            // the iTunes search API unless the setting url_itunes_search names another server.
            val search = AppPreferences.getPreference(context, "url_itunes_search").ifEmpty { SEARCH_URL }
            val url = String.format(
                "%1\$s?term=%2\$s&entity=song&limit=1",
                search,
                ResourceUtils.encodeUrl(term)
            )
            val artworkUrl: String? = CircuitBreaker.parseArtworkUrl(
                HttpUtils.downloadString(url)
            )
            if (artworkUrl != null && artworkUrl.length != 0) {
                return artworkUrl
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    const val SEARCH_URL = "https://itunes.apple.com/search"
}
