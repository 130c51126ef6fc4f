/*
 * Wraps playback in audio focus and the becoming-noisy broadcast, and leaves the actual pause,
 * resume, stop and volume work to subclasses. resumePlayback first gets focus, then registers the
 * noisy receiver and calls onResume. pauseForFocusLoss and stopPlayback unregister the receiver
 * before calling onPause or onStop. The inner listener pauses on focus loss, ducks to 0.2 volume,
 * and resumes or restores full volume when focus returns. resumeOnFocusGain is shared between the
 * listener and the pause path to mark a pending resume.
 */
package com.melnerel.radio.baselibs.music.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.melnerel.radio.baselibs.music.model.BaseMusicModel
import com.melnerel.radio.baselibs.utils.AndroidUtils2

abstract class BasePlaybackControl constructor(context: Context) {
    protected val context: Context
    protected val audioManager: AudioManager

    init {
        // The application context is stored instead of the one passed in, so the receiver
        // registered below is not tied to a shorter-lived context.
        this.context = context.applicationContext
        audioManager = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    protected val audioFocusListener: AudioFocusListener = AudioFocusListener()
    /**
     * Guards registering and unregistering, so repeated calls neither register the receiver twice
     * nor unregister one that is not registered.
     */
    private var isReceiverRegistered = false
    /**
     * True after a delayed focus grant or a transient loss while playing. It stops
     * pauseForFocusLoss from giving up focus and makes the next AUDIOFOCUS_GAIN resume playback.
     */
    private var resumeOnFocusGain = false
    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    var isPrepared = false
    var playbackState = PlaybackStateCompat.STATE_NONE
    var currentMusic: BaseMusicModel? = null
    var albumArt: Bitmap? = null
    var mediaMetadata: MediaMetadataCompat? = null

    /**
     * Listens for when current playing audio from headset or speaker is no longer outputting the audio
     */
    private val mAudioNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                // Pauses only while audio is playing, so unplugging a headset during a pause does
                // not call onPause again.
                if (isPlayingAudio()) {
                    pauseForFocusLoss()
                }
            }
        }
    }

    fun getMusicModel(): BaseMusicModel? = currentMusic

    abstract fun isPlayingAudio(): Boolean

    /**
     * Pause the audio when it passed focus to another application
     */
    fun pauseForFocusLoss() {
        // During a transient loss, focus is kept so the system can hand it back with
        // AUDIOFOCUS_GAIN.
        if (!resumeOnFocusGain) {
            audioFocusListener.abandonFocus()
        }
        unregisterNoisyReceiver()
        onPause()
    }

    abstract fun onPause()

    /**
     * Resume the audio
     */
    fun resumePlayback() {
        // If focus is denied or delayed, nothing is registered and onResume is not called. A
        // delayed grant resumes later through onAudioFocusChange.
        if (audioFocusListener.requestFocus()) {
            registerNoisyReceiver()
            onResume()
        }
    }


    abstract fun onResume()

    /**
     * Register the BroadcastReceiver for broadcast intent when sound is disconnected from the device
     */
    fun registerNoisyReceiver() {
        if (!isReceiverRegistered) {
            if (AndroidUtils2.isQOrLater()) {
                context.registerReceiver(mAudioNoisyReceiver, noisyIntentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(mAudioNoisyReceiver, noisyIntentFilter)
            }

            isReceiverRegistered = true
        }
    }

    /**
     * Unregister the BroadcastReceiver for broadcast intent when sound is disconnected from the device
     */
    fun unregisterNoisyReceiver() {
        if (isReceiverRegistered) {
            context.unregisterReceiver(mAudioNoisyReceiver)
            isReceiverRegistered = false
        }
    }

    /**
     * Stops playback and releases resources
     */
    fun stopPlayback() {
        audioFocusListener.abandonFocus()
        unregisterNoisyReceiver()
        onStop()
    }

    abstract fun onStop()

    protected abstract fun setVolume(volume: Float)


    inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

        fun requestFocus(): Boolean {
            //使用属性初始化audioFocusRequest
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this)
                .build()

            // Example: a DELAYED result sets resumeOnFocusGain to true and returns false. A
            // GRANTED result clears the flag and returns true.
            val requestResult = audioManager.requestAudioFocus(audioFocusRequest)
            // A delayed grant starts playback when AUDIOFOCUS_GAIN arrives.
            resumeOnFocusGain = requestResult == AudioManager.AUDIOFOCUS_REQUEST_DELAYED
            return requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        fun abandonFocus() {
            audioManager.abandonAudioFocus(this)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Example: a transient loss while playing sets the flag and pauses. The later
                    // GAIN sees the flag with nothing playing and resumes. After ducking, audio is
                    // still playing, so GAIN only restores full volume.
                    if (resumeOnFocusGain && !isPlayingAudio()) {
                        resumePlayback()
                    } else if (isPlayingAudio()) {
                        setVolume(1.0f)
                    }
                    // The flag is cleared after every gain, so a pending resume happens at most
                    // once.
                    resumeOnFocusGain = false
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    // The flag is cleared first, so pauseForFocusLoss abandons focus on a
                    // permanent loss.
                    resumeOnFocusGain = false
                    pauseForFocusLoss()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (isPlayingAudio()) {
                        // The flag is set before pausing, so pauseForFocusLoss keeps focus.
                        resumeOnFocusGain = true
                        pauseForFocusLoss()
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // Ducking lowers the volume without pausing. The next GAIN restores 1.0 only
                    // if audio is still playing.
                    setVolume(0.2f)
                }
            }
        }
    }

    companion object
}
