/*
 * Plays one track or live stream at a time through either a platform MediaPlayer or an
 * ExoMediaPlayer, and mirrors its state into a MediaSessionCompat and a PlaybackInfoListener.
 * playMusic releases any old player and resolves the link on the IO executor, then playUrl starts
 * the player on the main executor. The player's ready and completion callbacks then apply audio
 * effects, start the play-count timer, restore episode progress and schedule a progress save every
 * 20 seconds. Live streams on ExoMediaPlayer can be recorded to a WAV temp file. Several steps are
 * gated on MusicManager.instance flags that the player callbacks set and clear.
 */
package com.melnerel.radio.streampkg.playback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import com.melnerel.radio.R
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.music.control.BasePlaybackControl
import com.melnerel.radio.baselibs.music.control.PlaybackInfoListener
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import com.melnerel.radio.baselibs.music.model.BaseMusicModel
import com.melnerel.radio.baselibs.music.record.WavFileWriter
import com.melnerel.radio.baselibs.reactive.RxDisposableManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.BitmapUtils
import com.melnerel.radio.baselibs.utils.HttpUtils
import com.melnerel.radio.baselibs.utils.ResourceUtils
import com.melnerel.radio.dataMng.ITunesArtworkFetcher
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.progress.EpisodeProgressEntity
import com.melnerel.radio.progress.ProgressRepository
import com.melnerel.radio.setting.AppPreferences

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Owns the two player slots, the recorder, the play-count timer and the progress ticker. It relies
 * on inherited state (isPrepared, currentMusic, albumArt, mediaMetadata) and on the MusicManager
 * singleton.
 */
@StabilityInferred(parameters = 0)
class StreamPlaybackController(context: Context, private val mMediaSessionCompat: MediaSessionCompat, private val mPlaybackInfoListener: PlaybackInfoListener) : BasePlaybackControl(context) {
    /**
     * Held as the application context because it is used from IO-thread lambdas and listeners that
     * can outlive the caller's context.
     */
    private val appContext: Context = context.applicationContext

    /**
     * The last state sent through setPlaybackState2; getPlaybackActions reads it, and
     * refreshMetadataAndState and seekTo publish it again unchanged.
     */
    private var playbackState2: Int = 0

    /**
     * Only one of these two slots is filled per track: prepareForPlayback creates a player only
     * when both are null, and releasePlayers nulls both.
     */
    private var streamPlayer: ExoMediaPlayer? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * recording means a recording was requested, and recordStarted means startRecording already
     * built the writer; finishRecording resets both so a later request can start again.
     */
    private var recorder: WavFileWriter? = null
    private var recording: Boolean = false
    private var recordStarted: Boolean = false
    private var recordStartTime: Long = 0L
    private var tempRecordFile: File? = null

    /**
     * countHandler holds the pending 30-second play-count callback, and countStartTime and
     * countModelId hold when counting began and for which model.
     */
    private val countHandler = Handler(Looper.getMainLooper())
    private var countStartTime: Long = 0L
    private var countModelId: Long = 0L
    /**
     * Set when a non-episode track completes, so the next togglePlayPause reloads the track
     * through playMusic instead of resuming the finished player.
     */
    private var needsReload: Boolean = false

    private val recordHandler = Handler(Looper.getMainLooper())
    /**
     * Saves episode progress, then posts itself again after 20 seconds, so it keeps running until
     * cancelRecordTick removes it. A failed save never stops the loop.
     */
    private val recordTicker = object : Runnable {
        override fun run() {
            try {
                saveEpisodeProgress(false)
            } catch (ignored: Exception) {
            }
            recordHandler.postDelayed(this, 20000L)
        }
    }

    /**
     * Read once at construction and passed to the model's artwork and song-image lookups.
     */
    private val cdnUrl: String = AppPreferences.getPreference(context, "url_cdn")
    private val subscriptions: RxDisposableManager = RxDisposableManager(Schedulers.io(), AndroidSchedulers.mainThread())
    /**
     * Null when the repository cannot be built, and every use is guarded, so progress saving and
     * restoring are then skipped.
     */
    private val progressRepository: ProgressRepository? = try { ProgressRepository(context.applicationContext) } catch (_: Exception) { null }

    /**
     * Does nothing while MusicManager reports a load in progress. After a completion it reloads
     * the model. Otherwise it checks the platform player first and the Exo player second: if the
     * one present is not playing it resumes, else it pauses.
     */
    fun togglePlayPause() {
        if (MusicManager.instance.isPrepared) return
        if (needsReload) {
            getMusicModel()?.let { m -> playMusic(m); return }
            return
        }
        mediaPlayer?.let { mp -> if (!mp.isPlaying) resumePlayback() else pauseForFocusLoss(); return }
        streamPlayer?.let { exo -> if (!exo.isPlayWhenReady) resumePlayback() else pauseForFocusLoss(); return }
    }

    fun skipForward() {
        seekBy(1, 30000L)
    }

    fun skipBackward() {
        seekBy(-1, 30000L)
    }

    fun playNext() {
        MusicManager.instance.next()?.let { playMusic(it) } ?: stopPlayback()
    }

    fun playPrevious() {
        MusicManager.instance.previous()?.let { playMusic(it) } ?: stopPlayback()
    }

    /**
     * Returns -1 when neither player exists, and saveEpisodeProgress treats a negative position as
     * a reason to skip saving.
     */
    fun getCurrentPosition(): Long {
        return mediaPlayer?.currentPosition?.toLong()
            ?: streamPlayer?.currentPosition
            ?: -1L
    }

    fun getDuration(): Long {
        return mediaPlayer?.duration?.toLong() ?: streamPlayer?.duration ?: -1L
    }

    override fun isPlayingAudio(): Boolean {
        return mediaPlayer?.isPlaying == true || streamPlayer?.isPlayWhenReady == true
    }

    /**
     * Builds the action mask for the session from the last published state. For example,
     * STATE_PLAYING offers stop, pause and skip but not play, and a paused, buffering or
     * connecting state offers play instead of pause.
     */
    fun getPlaybackActions(): Long {
        return when (playbackState2) {
            PlaybackStateCompat.STATE_STOPPED -> PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            PlaybackStateCompat.STATE_PLAYING -> PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            else -> PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_PLAY_PAUSE
        }
    }

    /**
     * The isPrepared flag guards the whole sequence, so a second call made while a link is still
     * resolving is ignored. Progress for the outgoing track is saved before releasePlayers
     * destroys the player that reports its position.
     */
    fun playMusic(musicModel: BaseMusicModel) {
        try {
            if (!isPrepared) {
                isPrepared = true
                saveEpisodeProgress(false)
                cancelRecordTick()
                currentMusic = musicModel
                releasePlayers()
                // No artwork is loaded yet at this point, so the session first gets metadata with
                // no bitmap, and the art is added later by refreshMetadataAndState.
                mediaMetadata = buildMetadata(null)
                mMediaSessionCompat.setMetadata(mediaMetadata)
                if (!mMediaSessionCompat.isActive()) mMediaSessionCompat.isActive = true
                setPlaybackState2(PlaybackStateCompat.STATE_CONNECTING)
                MusicManager.instance.isPrepared = true
                needsReload = false
                // Resolving the link and decoding artwork can block, so they run on the IO
                // executor. loadAndPlay hands control back to the main executor afterwards.
                ExecutorManager.instance.getIoExecutor().execute { loadAndPlay(musicModel) }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the play link and the artwork bitmap off the main thread, then switches to the main
     * executor to start playback and clear isPrepared. On an exception it still clears the flag
     * and stops, so playMusic is not left blocked.
     */
    private fun loadAndPlay(model: BaseMusicModel) {
        try {
            val linkToPlay = model.buildLinkToPlay(appContext)
            val songImage = (model as? PlayableModel)?.getArtWork(cdnUrl) ?: ""
            albumArt = loadArtwork(songImage)

            ExecutorManager.instance.getMainExecutor().execute {
                // An empty or null link stops playback instead of reaching playUrl.
                if (linkToPlay.isNullOrEmpty()) stopPlayback() else { playUrl(linkToPlay, model.isUseExoPlayer()); refreshMetadataAndState() }
                isPrepared = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ExecutorManager.instance.getMainExecutor().execute {
                isPrepared = false
                stopPlayback()
            }
        }
    }

    /**
     * Removes every pending callback on countHandler and zeroes the counters, so an old 30-second
     * callback cannot report a play for a model that is no longer playing.
     */
    fun resetCountState() {
        countHandler.removeCallbacksAndMessages(null)
        countStartTime = 0L
        countModelId = 0L
        (getMusicModel() as? PlayableModel)?.setCalculateCount(false)
    }

    /**
     * Runs in this order: the count state is reset first, then the bitmap is recycled, then both
     * players are released and nulled, and finally the MusicManager copy is released.
     */
    fun releasePlayers() {
        resetCountState()
        releaseArtwork()
        mediaPlayer?.release()
        mediaPlayer = null
        streamPlayer?.release()
        streamPlayer = null
        MusicManager.instance.release()
    }

    /**
     * Every published state carries position 0 and speed 1.0, stamped with elapsedRealtime; the
     * listener gets the built state, not the session directly.
     */
    fun setPlaybackState2(state: Int) {
        try {
            playbackState2 = state
            val builder = PlaybackStateCompat.Builder()
            builder.setActions(getPlaybackActions())
            builder.setState(playbackState2, 0, 1.0f, SystemClock.elapsedRealtime())
            mPlaybackInfoListener.onPlaybackStateChanged(builder.build())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun reportPlayedAsync() {
        ExecutorManager.instance.getIoExecutor().execute { reportPlayedModel() }
    }

    /**
     * Only episodes are saved. Nothing is stored when the duration is unknown (0 or less) or no
     * player gives a position. Episodes outside an audiobook are saved under book id 0.
     */
    fun saveEpisodeProgress(completed: Boolean) {
        try {
            val playable = getMusicModel() as? PlayableModel ?: return
            if (playable.isEpisode) {
                val duration = getDuration()
                val position = getCurrentPosition()
                if (duration <= 0 || position < 0) return
                val (progressPosition, progressDuration) = position to duration
                val bookId = if (playable.isInAudioBook) playable.bookId else 0L
                val episodeId = playable.id
                progressRepository?.saveProgressAsync(bookId, episodeId, progressPosition, progressDuration, completed)?.subscribe(
                    { this.onSaveComplete() },
                    { err -> this.onSaveError(err) }
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun onSaveComplete() {}

    private fun onSaveError(err: Throwable) {}

    /**
     * Skipped while a load is in progress. The target must lie between 0 and the current duration
     * inclusive; the platform player takes an int, while the Exo player takes the long. Any
     * exception stops playback.
     */
    fun seekTo(position: Long) {
        if (MusicManager.instance.isPrepared) return
        try {
            val mp = mediaPlayer
            // After a successful seek the current state is published again so listeners refresh.
            if (mp != null && position >= 0 && position <= getDuration()) { mp.seekTo(position.toInt()); setPlaybackState2(playbackState2); return }
            val exo = streamPlayer
            if (exo != null && position >= 0 && position <= getDuration()) { exo.seek(position); setPlaybackState2(playbackState2) }
        } catch (ex: Exception) {
            ex.printStackTrace()
            onStop()
        }
    }

    /**
     * Moves by delta times incrementMs from the current position and clamps the result. For
     * example, at 50000 of 60000 ms, skipForward asks for 80000, which is past the end, so it
     * seeks to 59000. At 10000 ms, skipBackward gives -20000, which is clamped to 0.
     */
    fun seekBy(delta: Int, incrementMs: Long) {
        try {
            if (!MusicManager.instance.isActive() || delta == 0 || MusicManager.instance.isPrepared) return
            var next = getCurrentPosition() + delta * incrementMs
            val total = getDuration()
            if (next <= 0) next = 0
            if (next > total) next = total - 1000
            seekTo(next)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Every event goes out as one broadcast whose action is the package name plus
     * ".action.ACTION_BROADCAST_PLAYER", with the event string in the KEY_ACTION extra.
     */
    fun broadcastAction(action: String) {
        try {
            val intent = Intent("${appContext.packageName}.action.ACTION_BROADCAST_PLAYER")
            intent.putExtra("KEY_ACTION", action)
            appContext.sendBroadcast(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns null when there is no current model, the playlist is empty, or the position is
     * negative. A recycled bitmap is left out, and the art URI is added only for http addresses.
     * An empty artist is replaced by the localized unknown-artist string.
     */
    fun buildMetadata(artBitmap: Bitmap?): MediaMetadataCompat? {
        try {
            val position = MusicManager.instance.position
            val list = MusicManager.instance.playlistSize
            if (getMusicModel() == null || list <= 0 || position < 0) return null
            val builder = MediaMetadataCompat.Builder()
            try {
                artBitmap?.let { if (!it.isRecycled) builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, it) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            val songImage = (getMusicModel() as? PlayableModel)?.getSongImg(cdnUrl) ?: ""
            if (!TextUtils.isEmpty(songImage) && songImage.startsWith("http")) builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, songImage)
            val title = getMusicModel()?.getSong() ?: ""
            var artist = getMusicModel()?.getArtist() ?: ""
            if (TextUtils.isEmpty(artist)) artist = appContext.getString(R.string.radio_unknown_artist)
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            // The track number is the raw MusicManager position, and the track count is the
            // playlist size.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, position.toLong())
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, list.toLong())
            return builder.build()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Rebuilds metadata with the bitmap that loadAndPlay decoded. It pushes the metadata only to
     * an active session, but always republishes the current state.
     */
    fun refreshMetadataAndState() {
        try {
            mediaMetadata = buildMetadata(albumArt)
            if (mMediaSessionCompat.isActive()) mMediaSessionCompat.setMetadata(mediaMetadata)
            setPlaybackState2(playbackState2)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun loadArtwork(songImg: String): Bitmap? {
        var result: Bitmap? = null
        try {
            if (!TextUtils.isEmpty(songImg)) {
                if (!songImg.startsWith("http")) {
                    if (songImg.startsWith("file:///android_asset/")) {
                        appContext.assets.open(songImg.replace("file:///android_asset/", ""))?.let { return BitmapUtils.decodeSampledBitmap(it, 300, 300) }
                    }
                } else {
                    try {
                        HttpUtils.openStream(songImg)?.let { result = BitmapUtils.decodeSampledBitmap(it, 300, 300); it.close(); return result }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        return result
                    }
                }
            }
            return null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Stores a clone of the current playable, as a one-item list, through MediaDataManager under
     * cache key 24; it runs on the IO executor through reportPlayedAsync.
     */
    private fun reportPlayedModel() {
        try {
            val list = arrayListOf<PlayableModel>()
            (getMusicModel() as? PlayableModel)?.cloneObject()?.let { list.add(it) }
            MediaDataManager.get2(appContext).putCacheList(24, list)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The player must match useExoPlayer. If the URL is empty, the matching slot is null, or setup
     * throws, control falls through to STATE_ERROR and onStop. content URIs need the Context
     * overload of setDataSource, while other URLs are passed as strings.
     */
    fun playUrl(url: String, useExoPlayer: Boolean) {
        // Normally both slots are null here, because playMusic has already called releasePlayers.
        prepareForPlayback(useExoPlayer)
        try {
            if (!TextUtils.isEmpty(url)) {
                val exo = streamPlayer
                val mp = mediaPlayer
                if (useExoPlayer && exo != null) {
                    setPlaybackState2(PlaybackStateCompat.STATE_BUFFERING)
                    exo.play(url)
                    return
                }
                if (!useExoPlayer && mp != null) {
                    setPlaybackState2(PlaybackStateCompat.STATE_BUFFERING)
                    if (url.startsWith("content://")) mp.setDataSource(appContext, Uri.parse(url)) else mp.setDataSource(url)
                    mp.prepareAsync()
                    return
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        setPlaybackState2(PlaybackStateCompat.STATE_ERROR)
        onStop()
    }

    /**
     * onPause stops a live stream instead of pausing it, so a paused live stream is restarted from
     * scratch through playMusic rather than started again.
     */
    override fun onResume() {
        if (MusicManager.instance.isPrepared) return
        val model = getMusicModel()
        if (playbackState2 == PlaybackStateCompat.STATE_PAUSED && model != null && model.isLive()) { playMusic(model); return }
        try {
            mediaPlayer?.let { if (!it.isPlaying) { if (!mMediaSessionCompat.isActive()) mMediaSessionCompat.isActive = true; it.start() } }
            streamPlayer?.let { if (!it.isPlayWhenReady) { if (!mMediaSessionCompat.isActive()) mMediaSessionCompat.isActive = true; it.start() } }
            setPlaybackState2(PlaybackStateCompat.STATE_PLAYING)
        } catch (ex: Exception) {
            ex.printStackTrace()
            onStop()
        }
    }

    /**
     * Live streams are stopped, and on the Exo player any recording is finished first, while
     * on-demand media is only paused. Progress is saved and the 20-second tick cancelled, so no
     * save runs while paused.
     */
    override fun onPause() {
        if (MusicManager.instance.isPrepared) return
        try {
            mediaPlayer?.let { if (it.isPlaying) { if (getMusicModel()?.isLive() == true) it.stop() else it.pause() } }
            streamPlayer?.let { if (it.isPlayWhenReady) { if (getMusicModel()?.isLive() == true) { stopRecording(".action.ACTION_RECORD_FINISH"); it.stop() } else it.pause() } }
            setPlaybackState2(PlaybackStateCompat.STATE_PAUSED)
            saveEpisodeProgress(false)
            cancelRecordTick()
        } catch (ex: Exception) {
            ex.printStackTrace()
            onStop()
        }
    }

    /**
     * Returns at once when the last published state is 6. Otherwise it clears Rx subscriptions and
     * ends any recording, deactivates the session and publishes STOPPED before it releases the
     * players. The progress save that follows then finds no player position and stores nothing.
     */
    override fun onStop() {
        if (playbackState2 == 6) return
        subscriptions.clearDisposables()
        // MusicManager's isLoading is true between startRecordingIfNeeded and finishRecording.
        if (MusicManager.instance.isLoading) stopRecording(".action.ACTION_RECORD_FINISH")
        mMediaSessionCompat.isActive = false
        setPlaybackState2(PlaybackStateCompat.STATE_STOPPED)
        releasePlayers()
        saveEpisodeProgress(false)
        cancelRecordTick()
    }

    /**
     * Creates a player only when neither slot holds one, so an existing player of either kind is
     * kept.
     */
    fun prepareForPlayback(useExoPlayer: Boolean) {
        try {
            if (streamPlayer == null && mediaPlayer == null) {
                if (useExoPlayer) createStreamPlayer() else createMediaPlayer()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The partial wake lock keeps the CPU running while the screen is off. The player is also
     * registered in MusicManager, which supplies the audio session id used by applyEqualizer.
     */
    fun createMediaPlayer() {
        mediaPlayer = MediaPlayer().also { mp ->
            mp.setWakeMode(appContext.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Runs once preparation finishes. It clears the loading flag, publishes PLAYING and
            // applies effects, starts the play count when allowed, and records the last radio id
            // for live models. It then restores episode progress, which calls resumePlayback on
            // every path, notifies the listener and starts the 20-second save loop.
            mp.setOnPreparedListener { m ->
                MusicManager.instance.isPrepared = false
                setPlaybackState2(PlaybackStateCompat.STATE_PLAYING)
                applyEqualizer()
                if (getMusicModel()?.isAllowCount() == true) startPlayCount(getMusicModel()?.id ?: 0L)
                getMusicModel()?.let { if (it.isLive()) { AppPreferences.setLastRadId(appContext, it.id); reportPlayedAsync() } }
                observeEpisodeProgress()
                mPlaybackInfoListener.onPlaybackReady()
                scheduleRecordTick()
            }
            // An episode moves on to the next playlist item, or stops when there is none. Any
            // other track stays loaded but marked for reload, and its progress is saved as
            // completed.
            mp.setOnCompletionListener { m ->
                val model = getMusicModel()
                if (model is PlayableModel && model.isEpisode) {
                    MusicManager.instance.next()?.let { playMusic(it) } ?: stopPlayback()
                } else {
                    needsReload = true
                    pauseForFocusLoss()
                    broadcastAction(".action.ACTION_COMPLETE")
                    saveEpisodeProgress(true)
                    cancelRecordTick()
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards.
            mp.setOnErrorListener { m, what, extra ->
                MusicManager.instance.isPrepared = false
                setPlaybackState2(PlaybackStateCompat.STATE_ERROR)
                true
            }
            MusicManager.instance.mediaPlayer = mp
        }
    }

    /**
     * Mirrors createMediaPlayer for ExoMediaPlayer and adds stream metadata and failure callbacks.
     * The player is registered in MusicManager as exoPlayer.
     */
    fun createStreamPlayer() {
        streamPlayer = ExoMediaPlayer(appContext).also { exo ->
            exo.acquireWakeLock(appContext.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
            // The ready, completion and error handlers do the same steps as the MediaPlayer
            // listeners; keep both sets in step when changing one.
            exo.setListener(object : ExoMediaPlayer.PlayerListener {
                override fun onMetadata2(info: ExoMediaPlayer.NowPlayingInfo) {
                    onTrackInfoChanged(info)
                }

                override fun onFailure(e: Throwable) {
                    // A stream failure ends any recording with the unknown-error event; it does
                    // not change the playback state.
                    stopRecording(".action.ACTION_RECORD_ERROR_UNKNOWN")
                }

                override fun onReady() {
                    MusicManager.instance.isPrepared = false
                    setPlaybackState2(PlaybackStateCompat.STATE_PLAYING)
                    applyEqualizer()
                    if (getMusicModel()?.isAllowCount() == true) startPlayCount(getMusicModel()?.id ?: 0L)
                    getMusicModel()?.let { if (it.isLive()) { AppPreferences.setLastRadId(appContext, it.id); reportPlayedAsync() } }
                    observeEpisodeProgress()
                    mPlaybackInfoListener.onPlaybackReady()
                    scheduleRecordTick()
                }

                override fun onComplete() {
                    val model = getMusicModel()
                    if (model is PlayableModel && model.isEpisode) {
                        MusicManager.instance.next()?.let { playMusic(it) } ?: stopPlayback()
                    } else {
                        needsReload = true
                        pauseForFocusLoss()
                        broadcastAction(".action.ACTION_COMPLETE")
                        saveEpisodeProgress(true)
                        cancelRecordTick()
                    }
                }

                override fun onError() {
                    MusicManager.instance.isPrepared = false
                    setPlaybackState2(PlaybackStateCompat.STATE_ERROR)
                }
            })
            MusicManager.instance.exoPlayer = exo
        }
    }

    /**
     * Recycles the decoded artwork so its memory is freed, then resets the inherited playbackState
     * field to 0.
     */
    fun releaseArtwork() {
        try {
            if (albumArt != null) {
                albumArt?.recycle()
                albumArt = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        playbackState = 0
    }

    /**
     * Sets both channels of the platform player to the same volume; the Exo player is used only
     * when no platform player exists.
     */
    override fun setVolume(volume: Float) {
        val mp = mediaPlayer
        if (mp != null) mp.setVolume(volume, volume) else streamPlayer?.setVolume(volume)
    }

    /**
     * Restores the saved position of an episode before playback resumes. Non-episodes, a missing
     * repository and any exception go straight to resumePlayback.
     */
    @SuppressLint("CheckResult")
    fun observeEpisodeProgress() {
        try {
            val playable = getMusicModel() as? PlayableModel ?: return resumePlayback()
            if (!playable.isEpisode) return resumePlayback()
            val bookId = if (playable.isInAudioBook) playable.bookId else 0L
            val episodeId = playable.id
            val repo = progressRepository ?: return resumePlayback()
            // The value, error and completion paths each end in resumePlayback, so playback
            // continues whether or not a saved position exists.
            repo.loadProgress(bookId, episodeId)
                .subscribe(
                    { p -> onProgressSaved(p) },
                    { err -> onProgressError(err) },
                    { resumePlayback() }
                )
        } catch (ex: Exception) {
            ex.printStackTrace()
            resumePlayback()
        }
    }

    /**
     * For example, with a total of 3600000 ms, a saved position of 120000 leads to a seek there,
     * but 3599500 does not, because it is not below 3599000. Completed entries are never seeked
     * to.
     */
    private fun onProgressSaved(p: EpisodeProgressEntity?) {
        val saved = p?.positionMs ?: 0L
        val total = getDuration()
        // Resume an unfinished episode unless it is within the last second
        if (saved > 0L && total > 0L && saved < total - 1000) {
            if (p != null && !p.isCompleted) {
                seekTo(saved)
            }
        }
        resumePlayback()
    }

    private fun onProgressError(err: Throwable) {
        resumePlayback()
    }

    /**
     * Every result, completion and error is ignored; it exists only so the play-count request can
     * be subscribed and disposed through subscriptions.
     */
    class PlayCountObserver : io.reactivex.observers.DisposableObserver<ResultModel<AbstractModel>>() {
        override fun onNext(result: ResultModel<AbstractModel>) {}
        override fun onComplete() {}
        override fun onError(e: Throwable) {}
    }

    /**
     * Does nothing unless something is playing, the current model is not an offline file, and no
     * recording is already running. Only the Exo player is given the writer; with the platform
     * player the writer is created but nothing is fed to it.
     */
    fun startRecordingIfNeeded() {
        if (!MusicManager.instance.isPlaying() || getMusicModel() == null) return
        if (getMusicModel()?.isOfflineFile() == true || recording) return

        // Any previous recorder is closed before a new one is created so two writers never share
        // the temp file (here, not on the IO executor, which would close the new one).
        releaseRecorder()
        recording = true
        startRecording()
        val recorder = this.recorder
        val exo = streamPlayer
        if (recorder != null && exo != null) {
            exo.startRecording(recorder)
        }
        MusicManager.instance.isLoading = true
    }
    /**
     * Synchronized with finishRecording so the writer and the flags change together. The
     * recordStarted check makes repeated calls build only one writer.
     */
    @Synchronized
    fun startRecording() {
        if (!recording) return
        try {
            if (recordStarted) return
            recordStarted = true
            val tempDir = MediaDataManager.get2(appContext).getTempDir(appContext)
            if (tempDir != null) {
                // Any leftover temp_record file is deleted, so each recording starts from an empty
                // file at the same path.
                val oldFile = File(tempDir, "temp_record")
                if (oldFile.exists() && oldFile.isFile) {
                    oldFile.delete()
                }

                tempRecordFile = File(tempDir, "temp_record")
                recorder = WavFileWriter(tempRecordFile!!.absolutePath)
                recordStartTime = System.currentTimeMillis()
                recorder?.setListener(object : WavFileWriter.Listener {
                    override fun onData(bytes: ByteArray?) {
                        // Stop once the configured maximum length in minutes is reached
                        if (System.currentTimeMillis() - recordStartTime >= AppPreferences.getRecordMaxMinutes(appContext).toLong() * 60000) {
                            stopRecording(".action.ACTION_RECORD_MAXIMUM")
                        }
                    }
                })
                broadcastAction(".action.ACTION_RECORD_START")
            } else {
                finishRecording(".action.ACTION_RECORD_ERROR_SD")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            finishRecording(".action.ACTION_RECORD_ERROR_UNKNOWN")
        }
    }

    /**
     * Does nothing when no recording is active. Otherwise it finishes with the given event, or
     * with the short-time event and a deleted temp file when it is stopped within 2 seconds of
     * starting.
     */
    fun stopRecording(action: String?) {
        if (!recording) return
        // Recordings shorter than two seconds are discarded
        if (System.currentTimeMillis() - recordStartTime < 2000L) {
            finishRecording(".action.ACTION_RECORD_ERROR_SHORT_TIME")
            try {
                val temp = tempRecordFile
                if (temp != null && temp.isFile) temp.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            finishRecording(action)
        }
    }

    /**
     * The writer is detached from the field before the Exo player stops feeding it. It is then
     * closed on the IO executor, so the main thread does not wait on the file. All flags reset,
     * and the event is broadcast only for non-offline models and a non-empty action.
     */
    @Synchronized
    fun finishRecording(action: String?) {
        val oldRecorder = recorder
        recorder = null
        try {
            streamPlayer?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ExecutorManager.instance.getIoExecutor().execute {
            try {
                oldRecorder?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MusicManager.instance.isLoading = false
        recording = false
        recordStarted = false
        recordStartTime = 0L
        if (getMusicModel()?.isOfflineFile() == true) return
        if (!action.isNullOrEmpty()) broadcastAction(action)
    }

    /**
     * Closes any old writer on the calling thread before startRecording replaces it.
     */
    private fun releaseRecorder() {
        try {
            streamPlayer?.stopRecording()
            recorder?.close()
            recorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the model as counting and remembers the start time and model id. It replaces any
     * earlier pending callback with one that commits after 30 seconds.
     */
    fun startPlayCount(modelId: Long) {
        try {
            (getMusicModel() as? PlayableModel)?.setCalculateCount(true)
            countStartTime = System.currentTimeMillis()
            countModelId = modelId
            countHandler.removeCallbacksAndMessages(null)
            // A play is reported after 30 seconds of listening
            countHandler.postDelayed({ commitPlayCount(countModelId) }, 30000L)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Commits early only when counting is active for a known model and less than 30 seconds have
     * passed. With counting started 10000 ms ago it sends -1, while a later call does nothing.
     */
    fun resumeCountIfRecent() {
        try {
            val model = getMusicModel()
            if (model is PlayableModel && model.isCalculateCount()) {
                if (countModelId > 0 && countStartTime > 0 && System.currentTimeMillis() - countStartTime < 30000L) {
                    commitPlayCount(countModelId)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The value sent depends only on the elapsed time: 30000 ms or more sends 1, and less sends
     * -1. For example, the delayed callback at 30002 ms sends 1. The count state is then reset.
     */
    fun commitPlayCount(modelId: Long) {
        try {
            val handlerTask = countHandler
            handlerTask.removeCallbacksAndMessages(null)
            val elapsed = System.currentTimeMillis() - countStartTime
            val countValue = if (elapsed >= 30000L) 1 else -1
            sendPlayCount(modelId, countValue)
            resetCountState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The request is sent only when a network is available; otherwise the count is dropped.
     */
    fun sendPlayCount(modelId: Long, count: Int) {
        try {
            if (AndroidUtils.isNetworkAvailable(appContext)) {
                val call = RetroRadioNetUtils.updateRadioView(appContext, modelId, count)
                subscriptions.subscribeWithSchedulers(call, PlayCountObserver())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A numeric saved preset inside the device range is applied directly. Anything else, such as a
     * missing, non-numeric or out-of-range value, leads to the stored band levels.
     */
    fun restoreEqualizerPreset(equalizer: Equalizer) {
        try {
            val preset = AppPreferences.getEqualizerPreset(appContext)
            if (!TextUtils.isEmpty(preset) && ResourceUtils.isNumeric(preset)) {
                val index = preset.toShort()
                val count = equalizer.numberOfPresets.toInt()
                // The device presets are 0 until count (as EqualizerActivity lists them); count is
                // the user's own entry and falls through to the saved band levels, which
                // restoreEqualizerBands stores as numberOfPresets, so the custom bands stay in use
                // on the next start.
                if (count > 0 && index < count && index >= 0) {
                    try {
                        equalizer.usePreset(index)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }
            restoreEqualizerBands(equalizer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The stored string lists band levels split by colons in band order, so "300:-200:0" sets band
     * 0 to 300, band 1 to -200 and band 2 to 0. A non-numeric part throws, and the exception is
     * printed and the remaining bands are skipped.
     */
    fun restoreEqualizerBands(equalizer: Equalizer) {
        try {
            val param = AppPreferences.getEqualizerParam(appContext)
            if (!TextUtils.isEmpty(param)) {
                val bands = param!!.split(":")
                if (bands.size != 0) {
                    for (i in bands.indices) {
                        equalizer.setBandLevel(i.toShort(), bands[i].toShort())
                    }
                    val presetCount = equalizer.getNumberOfPresets()
                    AppPreferences.setEqualizerPreset(appContext, presetCount.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new Equalizer on the active player's audio session, reading from MusicManager,
     * which player registered. It then sets the bass boost and virtualizer. Nothing is created
     * while the session id is 0.
     */
    fun applyEqualizer() {
        val enabled = AppPreferences.isEqualizerEnabled(appContext)
        try {
            val audioSessionId = MusicManager.instance.getAudioSessionId()
            if (audioSessionId == 0) return
            val equalizer = Equalizer(0, audioSessionId)
            equalizer.enabled = enabled
            restoreEqualizerPreset(equalizer)
            MusicManager.instance.equalizer = equalizer
            setupBassAndVirtualizer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bass boost and the virtualizer are kept only when both support strength; otherwise both
     * are released at once. They share the equalizer's enabled setting.
     */
    fun setupBassAndVirtualizer() {
        try {
            val audioSessionId = MusicManager.instance.getAudioSessionId()
            if (audioSessionId != 0) {
                val enabled = AppPreferences.isEqualizerEnabled(appContext)
                val bassBoost = BassBoost(0, audioSessionId)
                val virtualizer = Virtualizer(0, audioSessionId)
                val strengthSupported = virtualizer.strengthSupported

                if (bassBoost.strengthSupported && strengthSupported) {
                    val bassBoostVal = AppPreferences.getBassBoost(appContext)
                    val virtualizerVal = AppPreferences.getVirtualizer(appContext)

                    bassBoost.enabled = enabled
                    virtualizer.enabled = enabled

                    // The stored values are multiplied by 10 to give strengths, so a stored 50
                    // becomes 500 on the platform's 0 to 1000 strength scale.
                    val bassThreshold = (bassBoostVal * 10).toShort()
                    val virtualizerThreshold = (virtualizerVal * 10).toShort()

                    bassBoost.setStrength(bassThreshold)
                    virtualizer.setStrength(virtualizerThreshold)

                    MusicManager.instance.bassBoost = bassBoost
                    MusicManager.instance.virtualizer = virtualizer
                } else {
                    try {
                        bassBoost.release()
                        virtualizer.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Blank stream titles and artists become null and are still written to the model, so a blank
     * update clears the old text. Listeners get an empty info object instead of null. The artwork
     * lookup starts last, after the metadata refresh.
     */
    fun onTrackInfoChanged(nowPlayingInfo: ExoMediaPlayer.NowPlayingInfo?) {
        val playableModel = currentMusic as? PlayableModel
        var song: String? = null
        var artist: String? = null
        if (nowPlayingInfo != null && !TextUtils.isEmpty(nowPlayingInfo.title)) {
            song = nowPlayingInfo.title
        }
        if (nowPlayingInfo != null && !TextUtils.isEmpty(nowPlayingInfo.artist)) {
            artist = nowPlayingInfo.artist
        }
        MusicManager.instance.metadata = nowPlayingInfo
        playableModel?.setSong(song)
        playableModel?.setArtist(artist)
        val safeInfo = nowPlayingInfo ?: ExoMediaPlayer.NowPlayingInfo()
        mPlaybackInfoListener.onNowPlayingChanged(safeInfo)
        refreshMetadataAndState()
        loadSongImage(nowPlayingInfo)
    }

    /**
     * The lookup runs on the IO executor, and its result goes to MusicManager's current model, not
     * to currentMusic, and then to the listener.
     */
    fun loadSongImage(nowPlayingInfo: ExoMediaPlayer.NowPlayingInfo?) {
        try {
            ExecutorManager.instance.getIoExecutor().execute {
                val songImg = resolveSongImage(nowPlayingInfo)
                val playableModel = MusicManager.instance.currentModel as? PlayableModel
                if (playableModel != null) {
                    playableModel.songImg = songImg
                    mPlaybackInfoListener.onSongImageUpdated(songImg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an empty string when offline or when no info is given. Otherwise it stores the
     * looked-up artwork URL, or an empty string, in the info's album field and returns that value.
     */
    fun resolveSongImage(nowPlayingInfo: ExoMediaPlayer.NowPlayingInfo?): String {
        if (AndroidUtils.isNetworkAvailable(appContext) && nowPlayingInfo != null) {
            val artworkUrl = ITunesArtworkFetcher.buildArtworkUrl(appContext, nowPlayingInfo.title, nowPlayingInfo.artist)
            nowPlayingInfo.album = artworkUrl ?: ""
            return nowPlayingInfo.album
        }
        return ""
    }

    /**
     * Cancelling first keeps at most one pending tick, so repeated ready callbacks do not start
     * several 20-second loops.
     */
    fun scheduleRecordTick() {
        cancelRecordTick()
        recordHandler.postDelayed(recordTicker, 20000L)
    }
    fun cancelRecordTick() {
        recordHandler.removeCallbacks(recordTicker)
    }

}
