/*
 * Streams a radio or video URL through ExoPlayer and reports playback events to one
 * PlayerListener. play() builds a new player each time. That player's audio sink passes decoded
 * audio through a RecordingAudioProcessor, and its media source is HLS or progressive, chosen by
 * the URL suffix. The player is then prepared and started. A Player.Listener attached to each new
 * player turns state changes, errors and ICY metadata into PlayerListener calls. The wake lock
 * exists only after acquireWakeLock(); start(), pause() and stop() then hold or release it.
 */
package com.melnerel.radio.baselibs.music.mediaplayer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import android.view.SurfaceView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.music.metadata.MetadataParser
import com.melnerel.radio.baselibs.music.record.RecordingAudioProcessor
import com.melnerel.radio.baselibs.music.record.WavFileWriter
import com.melnerel.radio.baselibs.utils.NetworkUtils

class ExoMediaPlayer(private val context: Context) {

    private var player: ExoPlayer? = null
    private var listener: PlayerListener? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Replaced on every play() with one bound to the listener current at that moment; null until
     * the first play(), so recording calls before then do nothing.
     */
    private var recorder: RecordingAudioProcessor? = null

    /**
     * Kept so release() can detach it from the player before releasing.
     */
    private var playerListener: Player.Listener? = null
    /**
     * Set on the first STATE_READY so onReady fires once per cycle; only release() clears it.
     */
    private var isPlayingFlag = false
    /**
     * Remembered so every player built later in play() is given the same surface.
     */
    private var videoView: SurfaceView? = null

    /**
     * Falls back to 0 when there is no player or the call throws.
     */
    val audioSessionId: Int
        get() {
            try {
                return if (player != null) {
                    player!!.getAudioSessionId()
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }

    /**
     * Milliseconds from the player, or -1 when there is no player or the call throws.
     */
    val currentPosition: Long
        get() {
            try {
                return if (player != null) {
                    player!!.getCurrentPosition()
                } else {
                    -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return -1
            }

        }

    /**
     * Returns -1 only when there is no player or on an exception; ExoPlayer itself reports
     * C.TIME_UNSET when the duration is unknown, as for a live stream.
     */
    val duration: Long
        get() {
            try {
                return if (player != null) {
                    player!!.getDuration()
                } else {
                    -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return -1
            }

        }

    /**
     * Util.getUserAgent combines the app's name and version with the given string, here the
     * class's simple name.
     */
    fun getUserAgent2(context: Context): String = Util.getUserAgent(context, ExoMediaPlayer::class.java.simpleName)

    val isPlayWhenReady: Boolean
        get() {
            try {
                return if (player != null) {
                    player!!.getPlayWhenReady()
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }

    /**
     * The player stays prepared and only stops advancing, so start() resumes from here; the wake
     * lock is released.
     */
    fun pause() {
        try {
            if (player != null) {
                player!!.setPlayWhenReady(false)
                updateWakeLock(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the raw ICY line into artist and title; album stays empty. The listener is read when
     * the posted task runs on the main executor, not when the metadata arrives. A parse failure is
     * printed and produces no callback.
     */
    private fun fetchMetadata(metaLine: String?) {
        try {
            val song = MetadataParser.parse(metaLine)
            val info = NowPlayingInfo()
            info.artist = song.artist
            info.title = song.title
            ExecutorManager.getInstance().getMainExecutor().execute(){
                if (listener != null) {
                    listener!!.onMetadata2(info)
                }}

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Resets isPlayingFlag so the next player's first READY raises onReady again; the recorder and
     * wake lock are left as they are.
     */
    fun release() {
        isPlayingFlag = false
        player?.let {
            playerListener?.let { listener -> it.removeListener(listener) }
            playerListener = null
            it.release()
        }
        player = null
    }

    fun seek(position: Long) {
        try {
            if (player != null) {
                player!!.seekTo(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An empty URL raises onError and builds nothing. Otherwise the steps run in this order:
     * recorder, player, listener, source, prepare, start.
     */
    fun play(url: String) {
        var streamUrl: String = url
        if (TextUtils.isEmpty(streamUrl)) {
            if (listener != null) {
                listener!!.onError()
            }
            return
        }

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        // Must exist before build(), because buildAudioSink reads the field through recorder!!
        // while the player is built.
        recorder = RecordingAudioProcessor(listener)
        val processorRendererFactory = object : DefaultRenderersFactory(context) {
            // Routes the decoded audio through the recorder before output.
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
                enableOffload: Boolean
            ): AudioSink {
                val sinkBuilder = DefaultAudioSink.Builder()
                sinkBuilder.setAudioProcessorChain(DefaultAudioSink.DefaultAudioProcessorChain(recorder!!))
                sinkBuilder.setAudioCapabilities(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES)
                sinkBuilder.setEnableFloatOutput(enableFloatOutput)
                sinkBuilder.setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                sinkBuilder.setOffloadMode(if (enableOffload) 1 else 0)
                return sinkBuilder.build()
            }
        }
        val playerBuilder = ExoPlayer.Builder(context, processorRendererFactory)
        playerBuilder.setTrackSelector(trackSelector)

        player = playerBuilder.build()
        // Attaches the remembered surface before any media is set.
        videoView?.let { player!!.setVideoSurfaceView(it) }

        // Registered before prepare() so the first state changes and metadata are observed.
        addPlayerListener()

        if (streamUrl.contains("_Other")) {
            streamUrl = streamUrl.replace("_Other", "")
        }

        val userAgent: String = getUserAgent2(context)

        // Below API 29 the client comes from NetworkUtils. Otherwise the default HTTP stack
        // follows http↔https redirects, with a 15 s connect timeout and a 30 s read timeout.
        val httpDataSourceFactory: DataSource.Factory = if (Build.VERSION.SDK_INT < 29) {
            val oh = NetworkUtils.createStreamClient()
            OkHttpDataSource.Factory(oh).setUserAgent(userAgent)
        } else {
            DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(15000)
                .setReadTimeoutMs(30000)
        }
        // Lets file, asset and content URIs load directly while http(s) goes to the factory above.
        val dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)
        val mediaItem = MediaItem.fromUri(Uri.parse(streamUrl))

        // Case-insensitive suffix test, so "a.M3U8" is HLS, but "a.m3u8?t=1" falls through to the
        // progressive source.
        val mediaSource = if (streamUrl.endsWith(".m3u8", ignoreCase = true)) {
            // With chunkless preparation off, HLS preparation loads media segments instead of
            // relying only on playlist information.
            HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(false)
                .setExtractorFactory(DefaultHlsExtractorFactory(4, false)).createMediaSource(mediaItem)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory()).createMediaSource(mediaItem)
        }

        if (player != null) {
            player!!.setMediaSource(mediaSource)
        }
        if (player != null) {
            player!!.prepare()
        }
        // Sets playWhenReady, so playback begins once the player reaches READY.
        start()
    }

    /** The view a video stream (a TV channel's) shows on, for this player and the ones that play() makes next. */
    fun setVideoSurfaceView(view: SurfaceView?) {
        videoView = view
        player?.setVideoSurfaceView(view)
    }

    /**
     * Callbacks from this class read the field at call time, but the recorder keeps the listener
     * it was given in play().
     */
    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }


    private fun addPlayerListener() {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Rebuffering returns to READY without firing onReady again.
                        if (!isPlayingFlag) {
                            isPlayingFlag = true
                            if (this@ExoMediaPlayer.listener != null) {
                                this@ExoMediaPlayer.listener?.onReady()
                            }
                        }
                    }
                    // IDLE is also reached after stop() or a playback error, so onComplete fires
                    // in those cases too, after onError for an error.
                    Player.STATE_ENDED, Player.STATE_IDLE -> {
                        if (this@ExoMediaPlayer.listener != null) {
                            this@ExoMediaPlayer.listener?.onComplete()
                        }
                    }
                    else -> {}
                }
            }

            // Only the first IcyInfo (stream title) or IcyHeaders (station name) entry is used;
            // other entries are skipped and empty metadata is ignored.
            override fun onMetadata(metadata: Metadata) {
                val size = metadata.length()
                if (size > 0) {
                    try {
                        var i = 0
                        while (i < size) {
                            val entry = metadata.get(i)
                            if (entry is IcyInfo) {
                                fetchMetadata(entry.title)
                                break
                            }
                            if (entry is IcyHeaders) {
                                fetchMetadata(entry.name)
                                break
                            }
                            i++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // Callers receive no error details here, only the onError signal.
            override fun onPlayerError(error: PlaybackException) {
                if (this@ExoMediaPlayer.listener != null) {
                    this@ExoMediaPlayer.listener?.onError()
                }
            }
        }
        playerListener = listener
        if (player != null) {
            player!!.addListener(listener)
        }
    }

    /**
     * The value is passed on unchanged; ExoPlayer's volume scale runs from 0 to 1.
     */
    fun setVolume(volume: Float) {
        try {
            if (player != null) {
                player!!.setVolume(volume)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The flag is OR'ed with ON_AFTER_RELEASE. Without the WAKE_LOCK permission or a PowerManager,
     * wakeLock stays null and every updateWakeLock() call does nothing.
     */
    fun acquireWakeLock(context: Context, wakeLockFlag: Int) {
        try {
            // A lock that was held before is released here and taken again on the new lock below.
            val originallyHeld = wakeLock != null && wakeLock!!.isHeld()
            if (originallyHeld) {
                wakeLock!!.release()
            }
            wakeLock = null
            if (context.getPackageManager().checkPermission(Manifest.permission.WAKE_LOCK, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                val powerManagerImpl = context.getSystemService(Context.POWER_SERVICE)
                val pm = if (powerManagerImpl is PowerManager) (powerManagerImpl as PowerManager) else null
                if (pm != null) {
                    wakeLock = pm!!.newWakeLock(wakeLockFlag or PowerManager.ON_AFTER_RELEASE, ExoMediaPlayer::class.java.name)
                    if (wakeLock != null) {
                        // Not reference-counted, so a single release() frees the lock however many
                        // acquires came before it.
                        wakeLock!!.setReferenceCounted(false)
                    }
                }
            }
            updateWakeLock(originallyHeld)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does not prepare the player, so after stop() it will not resume playback; play() builds a
     * new player for that.
     */
    fun start() {
        try {
            if (player != null) {
                player!!.setPlayWhenReady(true)
                updateWakeLock(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Has no effect until play() has created a recorder.
     */
    fun startRecording(recordFile: WavFileWriter) {
        if (recorder != null) {
            recorder!!.setRecordFile(recordFile)
        }
    }

    /**
     * Each acquire times out after 60*60*1000 = 3,600,000 ms (one hour). Because the lock is not
     * re-acquired while held, that timeout is not renewed during long playback.
     */
    fun updateWakeLock(currentPlayingState: Boolean) {
        try {
            if (wakeLock != null) {
                if (currentPlayingState && !wakeLock!!.isHeld()) {
                    wakeLock!!.acquire((60 * 60 * 1000).toLong())
                } else if (!currentPlayingState && wakeLock!!.isHeld()) {
                    wakeLock!!.release()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike pause(), this moves the player to IDLE, which also raises onComplete through the
     * state listener.
     */
    fun stop() {
        try {
            if (player != null) {
                player!!.setPlayWhenReady(false)
                player!!.stop()
                updateWakeLock(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stopRecording() {
        if (recorder != null) {
            recorder!!.stopRecording()
        }
    }

    /**
     * onMetadata2 is posted to the main executor. The state and error callbacks come straight from
     * the player's listener, and the same object is also handed to RecordingAudioProcessor.
     */
    interface PlayerListener {
        fun onMetadata2(info: NowPlayingInfo)
        fun onFailure(error: Throwable)
        fun onComplete()
        fun onError()
        fun onReady()
    }

    /**
     * Fields default to empty strings; fetchMetadata never sets album.
     */
    class NowPlayingInfo {
        var title: String = ""
        var artist: String = ""
        var album: String = ""
    }

    companion object
}
