/*
 * Loads and saves per-episode playback progress through the Room DAO, and each call runs on the IO
 * scheduler. One timestamp, shared across all books and episodes, throttles saves. A regular save
 * within 15 s of the last written one is dropped, while a forced save always writes.
 */
package com.melnerel.radio.progress

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class ProgressRepository(context: Context) {

    private val dao: EpisodeProgressDao = ProgressDatabase.getDatabase(context).progressDao()
    private val saveIntervalMillis = TimeUnit.SECONDS.toMillis(15)

    /**
     * Updated only after an insert, so dropped calls leave it unchanged.
     */
    @Volatile
    private var lastSaveTime = 0L

    fun loadProgress(bookId: Long, episodeId: Long): Maybe<EpisodeProgressEntity> =
        dao.findByBookAndEpisode(bookId, episodeId)
            .subscribeOn(Schedulers.io())

    fun saveProgressAsync(
        bookId: Long,
        episodeId: Long,
        positionMs: Long,
        durationMs: Long,
        force: Boolean
    ): Completable {
        return Completable.fromAction {
            val now = System.currentTimeMillis()
            // Throttle regular saves; forced saves always go through
            if (!force && now - lastSaveTime < saveIntervalMillis) return@fromAction
            // Example: 30000 of 120000 ms gives 25.0. A zero or negative duration gives 0 instead
            // of dividing.
            val percentage =
                if (durationMs > 0) (positionMs * 100.0f / durationMs.toFloat()) else 0f
            dao.insert(
                EpisodeProgressEntity().apply {
                    this.bookId = bookId
                    this.episodeId = episodeId
                    this.positionMs = positionMs
                    this.durationMs = durationMs
                    this.percentage = percentage
                    // Any forced save marks the episode completed, whatever its percentage.
                    isCompleted = force || percentage >= 95f
                    updatedAt = now
                }
            )
            lastSaveTime = now
        }
            .subscribeOn(Schedulers.io())
    }
}
