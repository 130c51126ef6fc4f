/*
 * Defines the closed set of events the main screen can emit. Each case is either a singleton
 * object with no payload or a data class carrying the models, ids or values the event needs.
 * Because the interface is sealed, a when over MainEvent can be exhaustive without an else branch,
 * so adding a case stops each such exhaustive when from compiling until it handles the new case.
 * Data class cases compare by their fields, so two events built from equal values are equal.
 */
package com.melnerel.radio.ui.main.compose

import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType

sealed interface MainEvent {
    object Back : MainEvent
    data class BookSubscribe(val model: AudioBookModel, val isSubscribed: Boolean) : MainEvent
    object Cancel : MainEvent
    object OpenPodcastSearch : MainEvent
    data class DeleteCollectionItem(val model: PlayableModel) : MainEvent
    object Disconnect : MainEvent
    object Dismiss : MainEvent
    /**
     * One event shape covers both book and non-book episodes, told apart only by isBook, so a
     * receiver must branch on that flag.
     */
    data class EpisodeDeleteRequest(val model: PlayableModel, val isBook: Boolean) : MainEvent
    data class EpisodeDownload(val model: PlayableModel) : MainEvent
    data class EpisodeMoveRequest(val model: PlayableModel, val isBook: Boolean) : MainEvent
    data class OpenAuthorBooks(val authorId: Long, val name: String) : MainEvent
    data class OpenBook(val model: AudioBookModel) : MainEvent
    /** The full player's equaliser button. */
    object OpenEqualizer : MainEvent
    object OpenBookCatalog : MainEvent
    data class OpenBookCollection(val title: String, val collectionId: Long) : MainEvent
    data class OpenBookGenre(val genreId: Long, val title: String) : MainEvent
    object OpenBooks : MainEvent
    object OpenDownloads : MainEvent
    object OpenFavorites : MainEvent
    object OpenHelp : MainEvent
    object OpenHistory : MainEvent
    object OpenNotifications : MainEvent
    object OpenPlayer : MainEvent
    data class OpenPodcast(val model: PodCastModel) : MainEvent
    data class OpenPodcastGenre(val genreId: Long, val title: String) : MainEvent
    object OpenPodcasts : MainEvent
    object OpenRadio : MainEvent
    /**
     * groupType is a plain Int, so any value compiles here and no range is checked at this point.
     */
    data class OpenRadioGroup(
        val title: String,
        val groupId: Long,
        val groupType: Int,
        val fromSearchOverlay: Boolean
    ) : MainEvent

    data class OpenSearch(val query: String) : MainEvent
    object OpenSettings : MainEvent
    data class OpenTvChannel(val model: TvChannelModel) : MainEvent
    object OpenTvChannels : MainEvent
    data class OpenTvGenre(val genreId: Long, val title: String) : MainEvent
    object OpenTvGenres : MainEvent
    /**
     * Pause and PlayerPause are separate cases, so a branch matching one does not catch the other.
     */
    object Pause : MainEvent
    /**
     * Carries the chosen model plus a separate list of models. Since this is a data class,
     * comparing two PlayRadio events compares both lists element by element.
     */
    data class PlayRadio(val model: PlayableModel, val snapshot: List<PlayableModel>) : MainEvent
    object PlayerClose : MainEvent
    object PlayerCollapse : MainEvent
    object PlayerExpand : MainEvent
    object PlayerFastForward : MainEvent
    object PlayerMute : MainEvent
    object PlayerNext : MainEvent
    object PlayerPause : MainEvent
    object PlayerPlay : MainEvent
    object PlayerPrevious : MainEvent
    /** The full player's record button: starts a recording of the live stream, or stops it. */
    object PlayerRecord : MainEvent
    object PlayerRepeat : MainEvent
    /**
     * progress is an unchecked Float, so any range rule is left to the code that builds or handles
     * the event.
     */
    data class PlayerSeek(val progress: Float) : MainEvent
    object PlayerShuffle : MainEvent
    object PlayerSleepTimer : MainEvent
    object PlayerStop : MainEvent
    data class PlayerToggleFavorite(val newValue: Boolean) : MainEvent
    data class PlayerVolumeChange(val value: Float) : MainEvent
    object PlayerVolumeMute : MainEvent
    object PodcastRefresh : MainEvent
    data class PodcastSubscribe(val model: PodCastModel, val isSubscribed: Boolean) : MainEvent
    data class RadioReport(val model: PlayableModel) : MainEvent
    data class RadioShowMore(val contentType: FeaturedContentType) : MainEvent
    object Reconnect : MainEvent
    data class RecordDeleteRequest(val model: PlayableModel) : MainEvent
    object Reload : MainEvent
    /**
     * Both flags travel in one event, so a receiver always gets them as a matching pair. Two
     * events with equal flags are equal, for example (true, false) and (true, false).
     */
    data class ScrollStateChanged(val canScroll: Boolean, val isAtTop: Boolean) : MainEvent
    data class SelectDestination(val destination: MainDestination) : MainEvent
    data class ShareModel(val model: PlayableModel) : MainEvent
    data class ShortcutTriggered(val shortcutId: String) : MainEvent
    object Sync : MainEvent
    /**
     * tabType is a raw Int with no range check here, and isFavorite travels alongside the model as
     * a separate value.
     */
    data class ToggleFavorite(val model: PlayableModel, val tabType: Int, val isFavorite: Boolean) : MainEvent
    object TvClose : MainEvent
    object TvFullscreen : MainEvent
    object TvNext : MainEvent
    object TvPrevious : MainEvent
    data class TvReport(val model: TvChannelModel) : MainEvent
    object TvRetry : MainEvent
    object TvStop : MainEvent
    data class TvToggleFavorite(val model: TvChannelModel, val isFavorite: Boolean) : MainEvent

    // Cases that MainViewModel.dispatch handles (joined from its MainAction version of this type).
    object Browse : MainEvent
    object ChipSelected : MainEvent
    object ClearHistory : MainEvent
    object Confirm : MainEvent
    object OpenTvSearch : MainEvent
    object Dislike : MainEvent
    object Export : MainEvent
    object FastForward : MainEvent
    object OpenTvFavorites : MainEvent
    object Help : MainEvent
    object Import : MainEvent
    object Like : MainEvent
    object Logout : MainEvent
    /**
     * Mute, PlayerMute and PlayerVolumeMute are three distinct objects, so each needs its own
     * branch in a when.
     */
    object Mute : MainEvent
    object Notifications : MainEvent
    object OpenPodcastGenres : MainEvent
    object RadioModeSelected : MainEvent
    object Rate : MainEvent
    object OpenBookSearch : MainEvent
    object Repeat : MainEvent
    object Resume : MainEvent
    object Rewind : MainEvent
    object ScrollToTop : MainEvent
    object Search : MainEvent
    object Settings2 : MainEvent
    object Shuffle : MainEvent
    object Skip : MainEvent
    object Subscribe : MainEvent
    /**
     * Unmute has no payload, so the target of the action has to come from state held by whoever
     * handles it.
     */
    object Unmute : MainEvent
    /**
     * Unlike PodcastSubscribe and BookSubscribe, Subscribe and Unsubscribe carry no model, so a
     * handler must take the subject from elsewhere.
     */
    object Unsubscribe : MainEvent
}
