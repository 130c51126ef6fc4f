/*
 * Loads one podcast's feed over HTTP, turns its item or entry elements into playable episode
 * models, and exposes the outcome as one UI state stream. Construction starts the first load.
 * reload runs in the view model scope and moves the blocking fetch and pull-parse onto the IO
 * dispatcher. It then maps the returned ResultModel to either a filled state or an error state.
 * The channel description found while parsing is passed back through a field, so fetchEpisodes
 * must write it before reload reads it; awaiting withContext gives that order.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class PodcastDetailViewModel(
    application: Application,
    private val podcast: PodCastModel
) : AndroidViewModel(application) {

    /**
     * Starts with isLoading true, so the first value collectors see is a loading state, before the
     * reload started in init has finished.
     */
    private val uiState = MutableStateFlow(PodcastDetailUiState(isLoading = true))
    val uiStateFlow: StateFlow<PodcastDetailUiState> = uiState

    /**
     * Holds the channel-level description of the most recent parse. reload prefers it over the
     * description carried by the podcast model.
     */
    private var description: String? = null

    init {
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            val context: Application = getApplication()
            // Only the flag changes here, so earlier episodes and any earlier error message stay
            // in the state until the fetch ends.
            uiState.update { it.copy(isLoading = true) }
            try {
                val result = withContext(Dispatchers.IO) {
                    fetchEpisodes()
                }
                if (result.status == ResultModel.STATUS_OK) {
                    val episodes = result.listModels ?: emptyList()
                    // Passes the episode count together with two string resources to
                    // ResourceUtils.getCountText.
                    val episodesCountText = ResourceUtils.getCountText(context, episodes.size, R.string.channel, R.string.channels)
                    // Blank strings fall through: a non-blank feed description wins, then a
                    // non-blank podcast description, else null.
                    val desc = description?.takeIf { it.isNotBlank() }
                        ?: podcast.description?.takeIf { it.isNotBlank() }
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            episodes = episodes,
                            description = desc,
                            infoUrl = podcast.link,
                            episodesCountText = episodesCountText,
                            errorMessage = null
                        )
                    }
                } else {
                    // fetchEpisodes always sets a message on its error results, so the fallback is
                    // only used when msg is null.
                    val msg = result.msg ?: context.getString(R.string.network_problem)
                    uiState.update {
                        it.copy(
                            isLoading = false,
                            episodes = emptyList(),
                            errorMessage = msg
                        )
                    }
                }
            } catch (e: Exception) {
                // fetchEpisodes catches its own failures, so this catch covers exceptions thrown
                // elsewhere in the block. The error state always clears the episode list.
                uiState.update {
                    it.copy(
                        isLoading = false,
                        episodes = emptyList(),
                        errorMessage = context.getString(R.string.network_problem)
                    )
                }
            }
        }
    }

    /**
     * Returns STATUS_OK only with at least one episode. A missing feed URL, any failure and an
     * empty feed all give STATUS_ERROR with the same network_problem text.
     */
    private fun fetchEpisodes(): ResultModel<PlayableModel> {
        val context: Application = getApplication()
        val feedUrl = podcast.feedUrl
        if (feedUrl.isNullOrEmpty()) {
            return ResultModel(ResultModel.STATUS_ERROR, context.getString(R.string.network_problem))
        }
        try {
            val url = URL(feedUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            // Timeouts are in milliseconds: 15 s to connect and 20 s per read.
            urlConnection.connectTimeout = 15000
            urlConnection.readTimeout = 20000
            urlConnection.requestMethod = "GET"
            urlConnection.inputStream.use { inputStream ->
                val factory = XmlPullParserFactory.newInstance()
                val xpp = factory.newPullParser()
                xpp.setInput(InputStreamReader(inputStream))

                var eventType = xpp.eventType
                // Starting an item sets inChannel to false, and it is never set back to true. A
                // channel description that comes after the first item is therefore ignored.
                var inItem = false
                var inChannel = false
                val playableModels = ArrayList<PlayableModel>()

                var title: String? = null
                var enclosureUrl: String? = null
                var itemLink: String? = null
                // Kept aside and only stored once the whole feed has been parsed
                var channelDescription: String? = null

                val defaultArt = podcast.getArtWork(AppPreferences.getPreference(context, "url_cdn"))
                val podcastName = podcast.name ?: ""
                val podcastAuthor = podcast.artistName ?: ""
                // Ids start at 1 and grow only for accepted items. If items 1 and 3 of a feed are
                // accepted, they get ids 1 and 2.
                var idx = 1L

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            // Tag names are compared in lowercase, so "Item" and "ITEM" both
                            // match.
                            when (xpp.name?.lowercase()) {
                                "channel" -> inChannel = true
                                "item", "entry" -> {
                                    inItem = true
                                    inChannel = false
                                    title = null
                                    enclosureUrl = null
                                    itemLink = null
                                }
                                "description" -> if (inChannel && !inItem) {
                                    // nextText moves the parser onto the end tag. A failure here
                                    // only drops the description.
                                    channelDescription = try { xpp.nextText() } catch (e: Exception) { null }
                                }
                                "title" -> if (inItem) {
                                    // Unlike description and link, nothing catches an exception
                                    // here, so it reaches the outer catch and the whole fetch
                                    // returns the error result.
                                    title = xpp.nextText()
                                }
                                "enclosure" -> if (inItem) {
                                    enclosureUrl = xpp.getAttributeValue(null, "url")
                                }
                                "link" -> if (inItem && enclosureUrl == null) {
                                    itemLink = try { xpp.nextText() } catch (e: Exception) { null }
                                }
                            }
                        }
                        XmlPullParser.END_TAG -> {
                            when (xpp.name?.lowercase()) {
                                "channel" -> inChannel = false
                                "item", "entry" -> if (inItem) {
                                    inItem = false
                                    // For example, an item with enclosure url "a.mp3" and link
                                    // "page" plays "a.mp3"; without an enclosure it plays "page".
                                    val finalUrl = enclosureUrl ?: itemLink
                                    // Items with a blank title or no URL are skipped and use up no
                                    // id.
                                    if (!finalUrl.isNullOrBlank() && !title.isNullOrBlank()) {
                                        val model = PlayableModel(idx, title, defaultArt)
                                        // The author falls back to the podcast name when the
                                        // artist name is blank.
                                        model.author = if (podcastAuthor.isBlank()) podcastName else podcastAuthor
                                        model.linkPlay = finalUrl
                                        model.urlWebsite = feedUrl
                                        model.isEpisode = true
                                        playableModels.add(model)
                                        idx++
                                    }
                                    title = null
                                    enclosureUrl = null
                                    itemLink = null
                                }
                            }
                        }
                    }
                    // After nextText the parser sits on the consumed end tag, and next() moves
                    // past it.
                    eventType = xpp.next()
                }

                // Written even when no episodes were found. A feed without a channel description
                // sets this to null, replacing any earlier value.
                description = channelDescription

                if (playableModels.isEmpty()) {
                    return ResultModel(ResultModel.STATUS_ERROR, context.getString(R.string.network_problem))
                }

                val result = ResultModel<PlayableModel>(ResultModel.STATUS_OK)
                result.setListModels(playableModels)
                return result
            }
        } catch (e: Exception) {
            // The exception is only printed, and control falls through to the generic error result
            // below.
            e.printStackTrace()
        }
        return ResultModel(ResultModel.STATUS_ERROR, context.getString(R.string.network_problem))
    }
}
