/*
 * Bridges scoring calls to the Cybertonica singleton, starting it on the first getScore and
 * forwarding pause, resume and event ids.
 */
package ru.rustore.sdk.scoring.internal

import android.app.Application
import android.content.Context
import android.util.Log
import ru.rustore.sdk.scoring.ScoringBridge
import ru.cydatia.sdk.Cybertonica

internal class ScoringManagerImpl(
    private val applicationContext: Context,
) : ScoringBridge {

    private var started: Boolean = false

    /**
     * Returns the session id even when starting failed; started then stays false, so the next call
     * tries to start again.
     */
    override fun getScore(channelName: String): String = synchronized(this) {
        if (!started) {
            startCybertonica(channelName)
        }

        Cybertonica.getInstance().sessionId
    }

    private fun startCybertonica(channelName: String) {
        runCatching {
            Cybertonica.getInstance().apply {
                setEventId(channelName, "")
                // The cast throws when the stored context is not an Application; runCatching turns
                // that into a logged failure.
                setApplicationContext(this@ScoringManagerImpl.applicationContext as Application)
                start("rustore", "https://kbr.rustore.ru")
                resume()
            }
        }.onFailure { error ->
            Log.e("ScoringManager", "CB start error ${error::class}: ${error.message}")
        }.onSuccess {
            started = true
        }
    }

    override fun pause(): Unit = synchronized(this) {
        Cybertonica.getInstance().pause()
    }

    override fun resume(): Unit = synchronized(this) {
        Cybertonica.getInstance().resume()
    }

    override fun sendEvent(channelName: String) {
        Cybertonica.getInstance().setEventId(channelName, "")
    }
}
