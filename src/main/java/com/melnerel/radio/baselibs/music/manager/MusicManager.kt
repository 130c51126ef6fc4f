/*
 * Holds one shared playback state: a playlist of BaseMusicModel items with a current position and
 * model, references to whichever player is in use (the ExoMediaPlayer wrapper or an Android
 * MediaPlayer), and attached audio effects. setPlaylist points the position at the first item and
 * records whether every item is offline. next and previous step through the list with wraparound,
 * and the remove methods delete an offline item by path and pull the position back. Player queries
 * look at exoPlayer before mediaPlayer and return defaults when a call throws. reset empties the
 * list and drops the singleton, while release only drops player and effect references.
 */
package com.melnerel.radio.baselibs.music.manager

import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.content.Context
import android.text.TextUtils
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import com.melnerel.radio.baselibs.music.model.BaseMusicModel
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel

class MusicManager private constructor() {

    private var playlist: ArrayList<out BaseMusicModel>? = null
    var currentModel: BaseMusicModel? = null
        private set
    var position: Int = -1
        private set
    var isPrepared: Boolean = false

    var isLoading: Boolean = false

    var mediaPlayer: MediaPlayer? = null

    var exoPlayer: ExoMediaPlayer? = null

    var metadata: ExoMediaPlayer.NowPlayingInfo? = null

    var equalizer: Equalizer? = null
    var bassBoost: BassBoost? = null
    var virtualizer: Virtualizer? = null

    private var allOffline: Boolean = false

    /**
     * Returns exoPlayer whenever it is set, otherwise mediaPlayer; the type is Any, so callers
     * must cast.
     */
    val activePlayer: Any?
        get() = if (exoPlayer != null) exoPlayer else mediaPlayer

    /**
     * Gives 0 both when no player is set and when reading the session id throws.
     */
    fun getAudioSessionId(): Int {
        return try {
            if (exoPlayer != null)
                exoPlayer!!.audioSessionId
            else if (mediaPlayer != null)
                mediaPlayer!!.getAudioSessionId()
            else
                0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    }

    val playlistSize: Int
        get() = if (playlist != null) playlist!!.size else 0

    fun getPlaylist(): ArrayList<out BaseMusicModel>? {
        return playlist
    }

    fun hasPlaylist(): Boolean {
        return playlist != null && !playlist!!.isEmpty()
    }

    /**
     * A current model that is not a PlayableModel returns false here, before its offline flag is
     * checked; otherwise an episode with a non-empty favorite file path counts as offline.
     */
    fun isOfflineTrack(mContext: Context): Boolean {
        var isDownloadAvailable = false
        val model = if (currentModel is PlayableModel) currentModel as PlayableModel else null
        if (model == null) return false
        val filePath: String? = MediaDataManager.get2(mContext).getFavoriteFilePath(mContext, model)
        if (model.isEpisode && !TextUtils.isEmpty(filePath)) {
            isDownloadAvailable = true
        }
        return currentModel != null && currentModel!!.isOfflineFile() || isDownloadAvailable
    }

    fun isPlaying(): Boolean {
        try {
            // && binds tighter than ||, so each player is null-checked before it is queried.
            return mediaPlayer != null && mediaPlayer!!.isPlaying || exoPlayer != null && exoPlayer!!.isPlayWhenReady
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    fun isActive(): Boolean {
        return try {
            // A MediaPlayer counts as active only with a non-zero session id; if reading it
            // throws, the result depends only on exoPlayer being set.
            val pId = if (mediaPlayer != null) mediaPlayer!!.audioSessionId else 0
            pId != 0 || exoPlayer != null
        } catch (e: Exception) {
            e.printStackTrace()
            exoPlayer != null
        }

    }

    /**
     * Matches with equals and stops at the first hit; when nothing matches, position and
     * currentModel keep their old values.
     */
    fun selectTrack(trackModel: BaseMusicModel): Boolean {
        if (null == playlist) return false
        if (playlist!!.isEmpty()) return false
        var trackFound = false
        var i = 0
        for (file in playlist!!) {
            if (file == trackModel) {
                currentModel = file
                position = i
                trackFound = true
                break
            }
            i++
        }
        return trackFound
    }

    fun setPlaylist(playlist: ArrayList<out BaseMusicModel>?) {
        // Empties the old list in place, so any other holder of that same list object sees it
        // empty; the identity check keeps a list passed in again from being wiped.
        if (this.playlist != null && this.playlist !== playlist) this.playlist!!.clear()
        position = -1
        currentModel = null
        isLoading = false
        this.playlist = playlist
        if (playlist != null && playlist.size > 0) {
            position = 0
            currentModel = playlist[0]
            // For a null or empty list this block is skipped and allOffline keeps its previous
            // value.
            allOffline = false
            if (playlist != null) {
                allOffline = true
                for (d in playlist) {
                    if (!d.isOfflineFile()) {
                        allOffline = false
                        break
                    }
                }
            }
        }
    }

    operator fun next(): BaseMusicModel? {
        return moveTrack(1)
    }

    private fun moveTrack(offset: Int): BaseMusicModel? {
        if (null == playlist) return null
        val size = playlist!!.size
        if (size == 0) return null
        // With size 3, next from position 2 gives 3, which wraps to 0; previous from 0 gives -1,
        // which wraps to 2.
        position += offset
        if (position >= size) {
            position = 0
        } else if (position < 0) {
            position = size - 1
        }
        currentModel = playlist!![position]
        return currentModel
    }

    fun reset() {
        if (null != playlist) {
            playlist!!.clear()
        }
        playlist = null
        isLoading = false
        allOffline = false
        position = -1
        currentModel = null
        // Later instance calls build a fresh manager, but anyone still holding this object keeps
        // using it.
        sInstance = null
    }

    fun previous(): BaseMusicModel? {
        return moveTrack(-1)
    }

    /**
     * Only references are dropped here; the players themselves are not stopped or released by this
     * method.
     */
    fun release() {
        releaseEffects()
        mediaPlayer = null
        exoPlayer = null
        metadata = null
    }

    fun releaseEffects() {
        // All three releases share one try, so if one throws, the effects after it stay set.
        try {
            if (equalizer != null) {
                equalizer!!.release()
                equalizer = null
            }
            if (bassBoost != null) {
                bassBoost!!.release()
                bassBoost = null
            }
            if (virtualizer != null) {
                virtualizer!!.release()
                virtualizer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only offline items are matched, paths compare case-insensitively, and only the first match
     * is removed. With position 2, removing index 1 gives position 1 so the same track stays
     * current; removing index 2 also gives 1. currentModel is not changed.
     */
    fun removeOfflineTrack(path: String) {
        try {
            if (playlist == null || playlist!!.isEmpty() || TextUtils.isEmpty(path)) return
            val iterator = playlist!!.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val pageModel = iterator.next()
                if (pageModel.isOfflineFile()) {
                    if (pageModel.path != null && pageModel.path!!.equals(path, ignoreCase = true)) {
                        iterator.remove()
                        if (index <= position) {
                            position--
                        }
                        if (position < 0) {
                            position = 0
                        }
                        break
                    }
                }
                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike removeOfflineTrack, position drops by one wherever the removed item was, then is
     * clamped at 0.
     */
    fun removeTrackByPath(path: String) {
        try {
            if (playlist == null || playlist!!.isEmpty() || TextUtils.isEmpty(path)) return
            val iterator = playlist!!.iterator()
            while (iterator.hasNext()) {
                val pageModel = iterator.next()
                if (pageModel.isOfflineFile()) {
                    if (pageModel.path != null && pageModel.path!!.equals(path, ignoreCase = true)) {
                        iterator.remove()
                        position--
                        if (position < 0) {
                            position = 0
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        @Volatile
        private var sInstance: MusicManager? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock once an
         * instance exists.
         */
        val instance: MusicManager
            get() {
                return sInstance ?: synchronized(this) {
                    sInstance ?: MusicManager().also { sInstance = it }
                }
            }
    }
}
