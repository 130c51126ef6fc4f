/*
 * Pages the episodes of one audiobook from loadDetailBooks, changing each page's items in place
 * before they reach the pager. Every episode is tagged as a book episode, given this book's id and
 * the book name as its artist, and then given any saved listening progress.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.paging.PagingState
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.paging.BasePagingSource
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.progress.ProgressRepository
import io.reactivex.Observable

class BookEpisodesPagingSource(
    private val application: Application,
    private val bookId: Long,
    private val bookName: String
) : BasePagingSource<PlayableModel>() {

    override fun fetchPage(page: Int, pageSize: Int): Observable<ResultModel<PlayableModel>> {
        return RetroRadioNetUtils.loadDetailBooks(application, bookId, page, pageSize, "")
            .doOnNext { ignoreResult(it) }
            .doOnNext { markEpisodesWithProgress(it) }
    }

    private fun ignoreResult(model: ResultModel<PlayableModel>?) {}

    /**
     * Enrich PlayableModel items with episode flags and listening progress data.
     */
    private fun markEpisodesWithProgress(model: ResultModel<PlayableModel>?) {
        if (model == null) return
        val episodes = model.listModels ?: return
        for (e in episodes) {
            e.isEpisode = true
            e.isInAudioBook = true
            // The progress lookup below reads episode.bookId, so this assignment has to come
            // first.
            e.bookId = bookId
            e.setArtist(bookName)
        }
        // Load saved progress for each episode
        try {
            val repo = ProgressRepository(application)
            for (episode in episodes) {
                // blockingGet waits for each lookup in turn on the thread that emits the page, so
                // a page of 20 episodes makes 20 progress reads one after another.
                val saved = repo.loadProgress(episode.bookId, episode.id).blockingGet()
                if (saved != null) {
                    episode.progressPercent = saved.percentage
                    episode.progressCompleted = saved.isCompleted
                }
            }
        } catch (_: Exception) {
            // Progress loading is best-effort
        }
    }

    /**
     * Returning null makes every refresh start from the initial load key rather than near the
     * current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, PlayableModel>): Int? = null
}
