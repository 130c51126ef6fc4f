package com.melnerel.radio.streampkg.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.media.app.NotificationCompat as MediaNotificationCompat
import com.melnerel.radio.R
import com.melnerel.radio.baselibs.music.control.PlaybackInfoListener
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.streampkg.playback.StreamPlaybackController

/**
 * Playback service. The activities start it with packageName + one of the ".action.ACTION_*"
 * actions below (RadioONBaseActivity.sendAction / sendActionWithValue, an optional int "value"
 * extra); each action is forwarded to StreamPlaybackController, which plays the current item of
 * MusicManager. State changes come back through PlaybackInfoListener and are sent to the
 * activities as packageName + ".action.ACTION_BROADCAST_PLAYER" broadcasts whose "KEY_ACTION" is
 * packageName + the action and whose "value" is a long (a string for ACTION_UPDATE_COVER_ART),
 * the form RadioONBaseActivity.ActionReceiver reads.
 */
class RadioONAudioService : Service(), PlaybackInfoListener {

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var controller: StreamPlaybackController
    private lateinit var notificationManager: NotificationManager

    /**
     * The last state the controller reported. It picks the toggle icon and decides when the
     * service goes to the foreground.
     */
    private var playbackState: Int = PlaybackStateCompat.STATE_NONE
    /**
     * Set only after startForeground, so that is called once per playback run; later changes use
     * notify.
     */
    private var isForeground = false

    /**
     * Main looper: the sleep task calls the controller on the main thread.
     */
    private val sleepHandler = Handler(Looper.getMainLooper())
    private val sleepTask = Runnable {
        // The timer runs once; the stored minutes go back to 0 so the player shows it as off.
        AppPreferences.setTimeSleep(this, 0)
        stopAudio()
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists with this id does not reset the importance the
        // user chose for it.
        notificationManager.createNotificationChannel(NotificationChannel(channelId(), getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        mediaSession = MediaSessionCompat(this, "RadioONAudioService")
        // Headset buttons and the system media controls arrive here; they take the same paths as
        // the matching actions.
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                // A second play while playing does nothing. An active item resumes through the
                // toggle instead of restarting, and otherwise the current item starts.
                if (controller.isPlayingAudio()) return
                if (MusicManager.instance.isActive()) controller.togglePlayPause() else playCurrent()
            }

            override fun onPause() {
                // Only while playing, so a repeated pause button does not flip playback back on.
                if (controller.isPlayingAudio()) controller.pauseForFocusLoss()
            }

            override fun onStop() {
                stopAudio()
            }

            override fun onSkipToNext() {
                controller.playNext()
            }

            override fun onSkipToPrevious() {
                controller.playPrevious()
            }

            override fun onSeekTo(pos: Long) {
                controller.seekTo(pos)
            }
        })
        // Assigned after the callback is set; its methods read the lateinit controller only when
        // they run.
        controller = StreamPlaybackController(this, mediaSession, this)
    }

    /**
     * Started only, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without an action does nothing. With START_NOT_STICKY the system does not
        // recreate a killed service with a null intent.
        val action = intent?.action ?: return START_NOT_STICKY
        // An absent value reads as 0, which is also what sendActionWithValue leaves out.
        val value = intent.getIntExtra("value", 0)
        try {
            when (action) {
                packageName + ACTION_PLAY -> playCurrent()
                packageName + ACTION_TOGGLE_PLAYBACK -> controller.togglePlayPause()
                packageName + ACTION_NEXT -> controller.playNext()
                packageName + ACTION_PREVIOUS -> controller.playPrevious()
                packageName + ACTION_STOP -> stopAudio()
                packageName + ACTION_RECORD_START -> controller.startRecordingIfNeeded()
                // The controller reports the finished recording with ACTION_RECORD_FINISH.
                packageName + ACTION_RECORD_STOP -> controller.stopRecording(ACTION_RECORD_FINISH)
                // The sign picks the direction: 1 skips 30 s forward, -1 rewinds 30 s.
                packageName + ACTION_UPDATE_FAST_SEEK -> if (value > 0) controller.skipForward() else controller.skipBackward()
                // The int extra is widened to the Long that seekTo takes.
                packageName + ACTION_UPDATE_POS -> controller.seekTo(value.toLong())
                packageName + ACTION_UPDATE_SLEEP_MODE -> updateSleepMode()
            }
        } catch (e: Exception) {
            // A failing action is logged and the service keeps running.
            e.printStackTrace()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // The handler lives on the main looper beyond this service, so a pending timer would still
        // fire after destroy.
        sleepHandler.removeCallbacks(sleepTask)
        if (MusicManager.instance.isActive()) controller.stopPlayback()
        // Released last, because a state reported while stopping is still set on the session in
        // onPlaybackStateChanged.
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * Plays the item the activity selected in MusicManager before sending ACTION_PLAY.
     */
    private fun playCurrent() {
        // Does nothing when no item is selected.
        MusicManager.instance.currentModel?.let { controller.playMusic(it) }
    }

    /**
     * A listening window shorter than 30 s is committed before the players go; the service stops
     * itself once the controller reports STATE_STOPPED (a stop while buffering is ignored by the
     * controller, and the service then keeps running).
     */
    private fun stopAudio() {
        controller.resumeCountIfRecent()
        controller.stopPlayback()
    }

    /**
     * The sleep time is read from the preferences in minutes; 0 turns the timer off. Each update
     * restarts the countdown from now.
     */
    private fun updateSleepMode() {
        sleepHandler.removeCallbacks(sleepTask)
        val minutes = AppPreferences.getTimeSleep(this)
        // A Long is needed for the delay in milliseconds, e.g. 30 minutes gives 1,800,000 ms.
        if (minutes > 0) sleepHandler.postDelayed(sleepTask, minutes * 60000L)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        playbackState = state.state
        // The session gets every state, so the system controls match the player, while only the
        // states below are broadcast.
        mediaSession.setPlaybackState(state)
        when (playbackState) {
            PlaybackStateCompat.STATE_CONNECTING -> sendPlayerBroadcast(ACTION_LOADING)
            PlaybackStateCompat.STATE_PLAYING -> sendPlayerBroadcast(ACTION_PLAY)
            PlaybackStateCompat.STATE_PAUSED -> sendPlayerBroadcast(ACTION_PAUSE)
            PlaybackStateCompat.STATE_STOPPED -> sendPlayerBroadcast(ACTION_STOP)
            PlaybackStateCompat.STATE_ERROR -> sendPlayerBroadcast(ACTION_ERROR)
        }
        // Stop cancels the timer, removes the notification and ends the service. The return keeps
        // updateNotification from posting it again.
        if (playbackState == PlaybackStateCompat.STATE_STOPPED) {
            sleepHandler.removeCallbacks(sleepTask)
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            isForeground = false
            stopSelf()
            return
        }
        updateNotification()
    }

    override fun onPlaybackReady() {
        sendPlayerBroadcast(ACTION_DIMINISH_LOADING)
    }

    override fun onNowPlayingChanged(info: ExoMediaPlayer.NowPlayingInfo) {
        updateNotification()
    }

    override fun onSongImageUpdated(songImg: String) {
        try {
            val intent = Intent(packageName + ACTION_BROADCAST_PLAYER)
            intent.putExtra("KEY_ACTION", packageName + ACTION_UPDATE_COVER_ART)
            // The only broadcast whose "value" is a string rather than a long.
            intent.putExtra("value", songImg)
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendPlayerBroadcast(action: String) {
        try {
            val intent = Intent(packageName + ACTION_BROADCAST_PLAYER)
            intent.putExtra("KEY_ACTION", packageName + action)
            // -1 when no item is selected.
            intent.putExtra("value", MusicManager.instance.currentModel?.id ?: -1L)
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The service goes to the foreground with the first loading or playing state and stays there
     * until playback stops; other states only refresh the notification.
     */
    private fun updateNotification() {
        try {
            // No notification without an item, so the service does not go to the foreground then.
            if (MusicManager.instance.currentModel == null) return
            val notification = buildNotification()
            val active = playbackState == PlaybackStateCompat.STATE_CONNECTING || playbackState == PlaybackStateCompat.STATE_BUFFERING || playbackState == PlaybackStateCompat.STATE_PLAYING
            // Outside the foreground, paused or error states post nothing.
            if (!isForeground && active) {
                // The media-playback type is passed from Q on, and 0 before.
                ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, if (AndroidUtils2.isQOrLater()) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK else 0)
                isForeground = true
            } else if (isForeground) {
                // The same id replaces the foreground notification in place.
                notificationManager.notify(NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildNotification(): Notification {
        val model = MusicManager.instance.currentModel
        // Only paused and error show the play icon; connecting and buffering show pause.
        val playing = playbackState != PlaybackStateCompat.STATE_PAUSED && playbackState != PlaybackStateCompat.STATE_ERROR
        // The stream's now-playing song and artist, e.g. "Song - Artist"; either part may be empty.
        val nowPlaying = listOf(model?.getSong(), model?.getArtist()).filter { !TextUtils.isEmpty(it) }.joinToString(" - ")
        // The compact view shows actions 0 to 2 (previous, toggle, next) in the order they are
        // added. Swiping the notification away sends ACTION_STOP.
        val builder = NotificationCompat.Builder(this, channelId())
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(model?.getName())
            .setContentText(nowPlaying)
            .setContentIntent(launchIntent())
            .setDeleteIntent(actionIntent(ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .addAction(R.drawable.ic_skip_previous_white_36dp, null, actionIntent(ACTION_PREVIOUS))
            .addAction(if (playing) R.drawable.ic_pause_white_36dp else R.drawable.ic_play_arrow_white_36dp, null, actionIntent(ACTION_TOGGLE_PLAYBACK))
            .addAction(R.drawable.ic_skip_next_white_36dp, null, actionIntent(ACTION_NEXT))
            .addAction(R.drawable.ic_close_white_36dp, getString(R.string.close), actionIntent(ACTION_STOP))
            .setStyle(MediaNotificationCompat.MediaStyle().setMediaSession(mediaSession.sessionToken).setShowActionsInCompactView(0, 1, 2))
        // The controller recycles its artwork when the item changes, so a recycled bitmap is left out.
        controller.albumArt?.let { if (!it.isRecycled) builder.setLargeIcon(it) }
        return builder.build()
    }

    private fun actionIntent(action: String): PendingIntent {
        val intent = Intent(this, RadioONAudioService::class.java).setAction(packageName + action)
        // From S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or if (AndroidUtils2.isSOrLater()) PendingIntent.FLAG_IMMUTABLE else 0
        // Each action has its own request code, and FLAG_UPDATE_CURRENT reuses that action's
        // existing intent.
        return PendingIntent.getService(this, action.hashCode(), intent, flags)
    }

    /**
     * The launcher intent brings the running task to the front instead of starting a new one.
     */
    private fun launchIntent(): PendingIntent? {
        // Null without a launcher activity; the notification then opens nothing.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return null
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or if (AndroidUtils2.isSOrLater()) PendingIntent.FLAG_IMMUTABLE else 0
        return PendingIntent.getActivity(this, 0, intent, flags)
    }

    /**
     * The channel id includes the package name, so each build's package has its own channel.
     */
    private fun channelId(): String = packageName + "_CHANNEL1"

    companion object {
        /**
         * Shared by startForeground and notify, so both update one notification.
         */
        private const val NOTIFICATION_ID = 1

        const val ACTION_BROADCAST_PLAYER = ".action.ACTION_BROADCAST_PLAYER"

        // Sent to the service
        const val ACTION_PLAY = ".action.ACTION_PLAY"
        const val ACTION_TOGGLE_PLAYBACK = ".action.ACTION_TOGGLE_PLAYBACK"
        const val ACTION_NEXT = ".action.ACTION_NEXT"
        const val ACTION_PREVIOUS = ".action.ACTION_PREVIOUS"
        const val ACTION_STOP = ".action.ACTION_STOP"
        const val ACTION_RECORD_START = ".action.ACTION_RECORD_START"
        const val ACTION_RECORD_STOP = ".action.ACTION_RECORD_STOP"
        const val ACTION_UPDATE_FAST_SEEK = ".action.ACTION_UPDATE_FAST_SEEK"
        /**
         * This string lacks the "ACTION_" prefix the others have, so senders must use this
         * constant.
         */
        const val ACTION_UPDATE_POS = ".action.UPDATE_POS"
        const val ACTION_UPDATE_SLEEP_MODE = ".action.ACTION_UPDATE_SLEEP_MODE"

        // Sent back to the activities
        const val ACTION_LOADING = ".action.ACTION_LOADING"
        const val ACTION_DIMINISH_LOADING = ".action.ACTION_DIMINISH_LOADING"
        const val ACTION_PAUSE = ".action.ACTION_PAUSE"
        const val ACTION_ERROR = ".action.ACTION_ERROR"
        const val ACTION_RECORD_FINISH = ".action.ACTION_RECORD_FINISH"
        const val ACTION_UPDATE_COVER_ART = ".action.ACTION_UPDATE_COVER_ART"
    }
}
