package com.melnerel.radio.dataMng

import com.melnerel.radio.baselibs.utils.HttpUtils
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.constants.RadioConstants

/**
 * 获取专辑封面
 */
object ITunesArtworkFetcher : RadioConstants {
    @JvmStatic
    fun buildArtworkUrl(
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
            val term = sb.toString().replace(
                "\\s+".toRegex(),
                "-"
            )
            // The encoded term, e.g. "Artist-Song-Title", is sent as a single-result song search.
            val url = String.format(
                "https://itunes.apple.com/search?term=%1\$s&entity=song&limit=1",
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
}
