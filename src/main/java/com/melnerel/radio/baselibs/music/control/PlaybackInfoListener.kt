package com.melnerel.radio.baselibs.music.control

import android.support.v4.media.session.PlaybackStateCompat
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer

/**
 * What the playback engine reports to its host (the playback service): state changes, readiness,
 * the stream's now-playing text and the artwork found for it.
 */
interface PlaybackInfoListener {
    /**
     * Uses the support library's media session state type.
     */
    fun onPlaybackStateChanged(state: PlaybackStateCompat)

    fun onPlaybackReady()

    /**
     * Ties every listener to ExoMediaPlayer, whose nested type this is.
     */
    fun onNowPlayingChanged(info: ExoMediaPlayer.NowPlayingInfo)

    fun onSongImageUpdated(songImg: String)
}
